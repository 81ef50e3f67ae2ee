package io.gitee.geminidev.bot.api;

import io.gitee.geminidev.bot.domain.MessageResponse;
import io.gitee.geminidev.bot.type.Status;

/**
 * message命令接口
 */
public interface MessageApi {
    /**
     * 发送消息
     *
     * @param channelId 频道id
     * @param params    消息对象
     * @return 状态
     */
    Status sendMessage(String channelId, MessageResponse params);
}
