/*
 * Holds a guild event's data, adding the guild's description to BaseMessage's fields, with plain
 * get and set access.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 频道(guild)消息
 */
public class GuildMessage extends BaseMessage {
    /**
     * 频道描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
