/*
 * Groups values under keys in insertion order, with each key holding a set of distinct values in
 * insertion order.
 */
package io.gitee.geminidev.bot.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class GroupedSet<K, V> {

    Map<K, LinkedHashSet<V>> map = new LinkedHashMap<>();

    /**
     * Creates the group on first use. Returns false when the value is already in that group.
     */
    public boolean put(K key, V value) {
        LinkedHashSet<V> hashSet;
        if (map.containsKey(key)) {
            hashSet = map.get(key);
        } else {
            hashSet = new LinkedHashSet<>();
            map.put(key, hashSet);
        }
        return hashSet.add(value);
    }

    public LinkedHashSet<V> getGroup(K group) {
        // Returns null for a key that has never been put.
        if (!map.containsKey(group)) return null;

        return map.get(group);
    }

}
