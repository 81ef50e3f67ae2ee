/*
 * Main wires up a sample bot. It builds the bot, replaces the default intents with a list that
 * adds GUILD_MESSAGES, and registers one callback per event. Each callback returns Code.CONTINUE.
 * The message callbacks echo the received text back to the same channel, quoting the original
 * message. Start is called last, after every registration.
 */
package io.gitee.geminidev.bot;

import io.gitee.geminidev.bot.domain.ChannelMessage;
import io.gitee.geminidev.bot.domain.GuildMessage;
import io.gitee.geminidev.bot.domain.Message;
import io.gitee.geminidev.bot.domain.MessageResponse;
import io.gitee.geminidev.bot.domain.ReadyMessage;
import io.gitee.geminidev.bot.type.Code;
import io.gitee.geminidev.bot.type.IntentType;

/**
 * main方法启动类
 */
public class Main {
    /**
     * 程序入口
     */
    public static void main(String[] args) {
        // 创建机器人
        Bot bot = BotFactory.createBot("YOUR_BOT_APP_ID", "YOUR_BOT_TOKEN", false);

        // 注册感兴趣的事件
        bot.intents(IntentType.GUILDS,
                        IntentType.GUILD_MEMBERS,
                        IntentType.GUILD_MESSAGE_REACTIONS,
                        IntentType.OPEN_FORUMS_EVENT,
                        IntentType.AUDIO_OR_LIVE_CHANNEL_MEMBER,
                        IntentType.INTERACTION,
                        IntentType.AUDIO_ACTION,
                        IntentType.GUILD_MESSAGES,
                        IntentType.PUBLIC_GUILD_MESSAGES)
                .onReady(message -> {
                    // The ready callback does nothing except let processing continue.
                    return Code.CONTINUE;
                })
                .onGuildCreate(message -> {
                    System.out.println(message.getDescription());
                    return Code.CONTINUE;
                })
                .onChannelCreate(message -> {
                    System.out.println(message.getGuild_id());
                    return Code.CONTINUE;
                })
                // 注册消息响应
                .onMessageCreate(message -> {
                    // messageReference takes the incoming message id, so the reply quotes the
                    // message it answers.
                    MessageResponse content = MessageResponse.create()
                            .messageReference(message.getId())
                            .content(String.format("收到频道消息: %s", message.getContent()));

                    // The reply goes to the channel the message came from, through the HTTP API
                    // that init bound to this bot's context.
                    Bot.messageApi().sendMessage(message.getChannelId(), content);
                    return Code.CONTINUE;
                })
                .onAtMessageCreate(message -> {
                    MessageResponse content = MessageResponse.create()
                            .messageReference(message.getId())
                            .content(String.format("收到频道At消息: %s", message.getContent()));

                    // At-messages get the same echo with a different prefix.
                    Bot.messageApi().sendMessage(message.getChannelId(), content);
                    return Code.CONTINUE;
                })
                // 启动机器人
                .start();
    }
}
