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

    public Integer getOp() {
        return op;
    }

    public void setOp(Integer op) {
        this.op = op;
    }
}
