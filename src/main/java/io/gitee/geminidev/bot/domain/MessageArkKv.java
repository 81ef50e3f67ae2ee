/*
 * Holds one key-value pair of an ark message template. Besides the string value, a pair can carry
 * obj, an array of MessageArkObj, so one key can hold several nested objects.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 消息模板键值对
 */
public class MessageArkKv {
    private String key;
    private String value;
    private MessageArkObj[] obj;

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

    public MessageArkObj[] getObj() {
        return obj;
    }

    public void setObj(MessageArkObj[] obj) {
        this.obj = obj;
    }
}
