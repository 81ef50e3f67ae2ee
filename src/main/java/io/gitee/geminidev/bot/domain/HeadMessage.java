/*
 * Holds the header of a gateway frame, meaning its opcode and sequence number; both are Integer,
 * so a frame without s leaves it null rather than 0.
 */
package io.gitee.geminidev.bot.domain;

import java.io.Serializable;

/**
 * 头消息
 */
public class HeadMessage implements Serializable {
    /**
     * 操作码
     */
    private Integer op;
    /**
     * 序列号, 仅op 0的分发消息带有
     */
    private Integer s;

    public Integer getOp() {
        return op;
    }

    public void setOp(Integer op) {
        this.op = op;
    }

    public Integer getS() {
        return s;
    }

    public void setS(Integer s) {
        this.s = s;
    }
}
