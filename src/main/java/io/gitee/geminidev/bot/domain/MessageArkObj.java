/*
 * MessageArkObj wraps one array of key-value entries under obj_kv.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 消息模板对象
 */
public class MessageArkObj {
    private MessageArkObjKv[] obj_kv;

    public MessageArkObjKv[] getObj_kv() {
        return obj_kv;
    }

    public void setObj_kv(MessageArkObjKv[] obj_kv) {
        this.obj_kv = obj_kv;
    }
}
