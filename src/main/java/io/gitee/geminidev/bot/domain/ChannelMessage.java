/*
 * Holds a sub-channel event's data, adding the id of its parent guild to BaseMessage's fields.
 */
package io.gitee.geminidev.bot.domain;

/**
 * 子频道消息
 */
public class ChannelMessage extends BaseMessage {
    /**
     * 所属频道id
     */
    private String guild_id;

    public String getGuild_id() {
        return guild_id;
    }

    public void setGuild_id(String guild_id) {
        this.guild_id = guild_id;
    }
}
