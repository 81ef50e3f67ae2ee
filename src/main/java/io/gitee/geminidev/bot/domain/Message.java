/*
 * Holds a message event's data: the message id, its sub-channel id and its text, on top of
 * BaseMessage's fields. The gateway tests read all three in the MESSAGE_CREATE and
 * AT_MESSAGE_CREATE handlers.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 频道消息
 */
public class Message extends BaseMessage {
    /**
     * 消息id
     */
    private String id;
    /**
     * 子频道id
     */
    private String channelId;
    /**
     * 消息内容
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
