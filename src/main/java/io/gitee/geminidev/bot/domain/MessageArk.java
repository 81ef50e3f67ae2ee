/*
 * MessageArk holds a template id and its key-value entries. The snake_case field names serialize
 * as matching underscore keys.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 消息模板
 */
public class MessageArk {
    /**
     * 模板id
     */
    private int template_id;
    /**
     * 模板键值对
     */
    private MessageArkKv[] kv;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public MessageArkKv[] getKv() {
        return kv;
    }

    public void setKv(MessageArkKv[] kv) {
        this.kv = kv;
    }
}
