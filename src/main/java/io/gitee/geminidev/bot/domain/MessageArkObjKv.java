/*
 * Holds one key-value pair inside an ark template object; unlike MessageArkKv, it has no nested
 * obj array.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 消息模板对象键值对
 */
public class MessageArkObjKv {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
