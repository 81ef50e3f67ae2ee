package io.gitee.geminidev.bot.domain;

/**
 * READY消息
 */
public class ReadyMessage extends BaseMessage {
}
