/*
 * MessageReference is a plain holder for the id of the quoted message plus the
 * ignore_get_message_error flag, which defaults to false. The field names stay in underscore form.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 消息引用
 */
public class MessageReference {
    /**
     * 引用的消息id
     */
    private String message_id;
    /**
     * 是否ignore_get_message_error
     */
    private boolean ignore_get_message_error;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public boolean isIgnore_get_message_error() {
        return ignore_get_message_error;
    }

    public void setIgnore_get_message_error(boolean ignore_get_message_error) {
        this.ignore_get_message_error = ignore_get_message_error;
    }
}
