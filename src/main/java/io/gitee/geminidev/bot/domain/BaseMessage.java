package io.gitee.geminidev.bot.domain;

import java.io.Serializable;

/**
 * 基础消息对象
 */
public class BaseMessage implements Serializable {
    /**
     * 头消息
     */
    private HeadMessage head;

    /**
     * 获取头消息
     *
     * @return HeadMessage
     */
    public HeadMessage getHead() {
        // head stays null until it is set. Serializing a non-null head needs HeadMessage to be
        // serializable as well.
        return head;
    }

    /**
     * 设置头消息
     *
     * @param head HeadMessage
     */
    public void setHead(HeadMessage head) {
        this.head = head;
    }
}
