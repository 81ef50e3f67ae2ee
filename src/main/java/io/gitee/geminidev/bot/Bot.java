/*
 * Bot holds one websocket connection and the shared context, and fills both in init: it writes the
 * credentials into the single BotContext, opens a BotWebSocketClient on the context's wss URI with
 * its token, sets a default intent mask, and binds the message HTTP API to the same context.
 * Callback and intent registration and start all go through the websocket field, so init must run
 * before any of them. Static helpers build mention and emoji strings, split regex matches into
 * groups and create data folders under the working directory.
 */
package io.gitee.geminidev.bot;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import io.gitee.geminidev.bot.api.MessageApi;
import io.gitee.geminidev.bot.api.MessageHttpApiFactory;
import io.gitee.geminidev.bot.domain.ChannelMessage;
import io.gitee.geminidev.bot.domain.GuildMessage;
import io.gitee.geminidev.bot.domain.Message;
import io.gitee.geminidev.bot.domain.ReadyMessage;
import io.gitee.geminidev.bot.event.Callback;
import io.gitee.geminidev.bot.type.EventType;
import io.gitee.geminidev.bot.type.IntentType;
import io.gitee.geminidev.bot.websocket.BotWebSocket;
import io.gitee.geminidev.bot.websocket.BotWebSocketClient;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机器人类
 */
public class Bot {
    /**
     * websocket连接
     */
    private BotWebSocket webSocket;
    /**
     * 上下文
     */
    private BotContext context;

    /**
     * 获取单例的消息http管理类
     *
     * @return MessageApi
     */
    public static MessageApi messageApi() {
        // The same MessageHttpApi object is returned every time, and it only gets a context once
        // init has called createApi.
        return MessageHttpApiFactory.INSTANCE.getInstance();
    }

    /**
     * @人
     *
     * @param authorId     作者id
     * @return 返回成消息可识别的String
     */
    public static String at(String authorId){
        // A null or empty id gives an empty string, so joining it into a message adds no mention.
        if(StrUtil.isEmpty(authorId)){
            return "";
        }

        // For example, "123" becomes "<@!123>", the form that the patterns in RegexConsts match.
        return String.format("<@!%s>",authorId);
    }

    /**
     * 表情
     *
     * @param code emoji码
     * @return 返回成消息可识别的String
     */
    public static String emoji(int code){
        // For example, code 4 becomes "<emoji:4>".
        return String.format("<emoji:%s>",code);
    }

    /**
     * 获取系统当前运行目录
     *
     * @return 当前目录
     */
    public static String getApplicationDirectory() {
        return System.getProperty("user.dir");
    }

    /**
     * 获取数据目录
     *
     * @return 数据目录文件
     */
    public static File getApplicatioinDataDirectory() {
        // The data folder is "data" under the working directory, and it is created with its
        // parents on first use.
        File file = FileUtil.file(getApplicationDirectory() + File.separator + "data");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * 获取程序临时目录
     *
     * @return 每日临时目录文件
     */
    public static File getApplicationiTempDirectory() {
        // Each calendar day gets its own subfolder, data/temp/ plus the date in yyyy-MM-dd form,
        // so files from different days land in separate folders.
        File file = FileUtil.file(getApplicatioinDataDirectory(), "temp/" + DateUtil.formatDate(new Date()));
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * 正则匹配获取多个组列表
     *
     * @param content 匹配文本
     * @param regex   正则表达式
     */
    public static List<String> getMatcherGroups(String content, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        List<String> result = new ArrayList<>();
        while (matcher.find()) {
            // The loop runs to groupCount() inclusive, so group 0, the whole match, comes first.
            // For example, "<@!42> help" with AT_COMMAND_REGEX gives ["<@!42> help", "42",
            // "help"], and each further match appends three more entries.
            for (int i = 0; i < matcher.groupCount() + 1; i++) {
                result.add(matcher.group(i));
            }
        }

        return result;
    }

    /**
     * onGuildCreate注册
     *
     * @param event Callback<GuildMessage>
     * @return Bot
     */
    public Bot onGuildCreate(Callback<GuildMessage> event) {
        // Each on* method hands the callback to the websocket under its event type and returns
        // this so that calls can be chained.
        webSocket.on(EventType.GUILD_CREATE, event);
        return this;
    }

    /**
     * onMessageCreate注册
     *
     * @param event Callback<Message>
     * @return Bot
     */
    public Bot onMessageCreate(Callback<Message> event) {
        webSocket.on(EventType.MESSAGE_CREATE, event);
        return this;
    }

    /**
     * onAtMessageCreate注册
     *
     * @param event Callback<Message>
     * @return Bot
     */
    public Bot onAtMessageCreate(Callback<Message> event) {
        webSocket.on(EventType.AT_MESSAGE_CREATE, event);
        return this;
    }

    /**
     * onReady注册
     *
     * @param event Callback<ReadyMessage>
     * @return Bot
     */
    public Bot onReady(Callback<ReadyMessage> event) {
        webSocket.on(EventType.READY, event);
        return this;
    }

    /**
     * onChannelCreate注册
     *
     * @param event Callback<ChannelMessage>
     * @return Bot
     */
    public Bot onChannelCreate(Callback<ChannelMessage> event) {
        webSocket.on(EventType.CHANNEL_CREATE, event);
        return this;
    }

    /**
     * 启动
     *
     * @return this
     */
    public Bot start() {
        // Start this only after all the callbacks are registered.
        webSocket.start();
        return this;
    }

    /**
     * 注册感兴趣的type
     */
    public Bot intents(IntentType... intents) {
        // The bits of every intent are ORed together. The result replaces the default mask set in
        // init rather than adding to it, and an empty call sends 0.
        int result = 0;
        for (IntentType intent : intents) {
            result |= intent.intent();
        }
        webSocket.setIntents(result);
        return this;
    }

    /**
     * 设置websocket连接
     *
     * @param webSocket websocket连接
     */
    protected void setWebSocket(BotWebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /**
     * 获取websocket
     *
     * @return websocket连接
     */
    public BotWebSocket getWebSocket() {
        return webSocket;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public BotContext getContext() {
        return context;
    }

    /**
     * 初始化机器人
     *
     * @param botAppId 应用id
     * @param botToken 令牌
     * @param sandbox  沙盒
     */
    public void init(String botAppId, String botToken, boolean sandbox) {
        // The context is the enum singleton, so calling init again overwrites the credentials that
        // every holder of the context sees.
        this.context = BotContextFactory.INSTANCE.getInstance();
        this.context.setBotAppId(botAppId);
        this.context.setBotToken(botToken);
        this.context.setSandbox(sandbox);

        URI uri = null;
        try {
            uri = new URI(context.getWssUri());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The token passed here has the form "Bot appId.token", built by BotContext.getToken.
        webSocket = new BotWebSocketClient(uri, this.context.getToken());
        // This default mask lacks GUILD_MESSAGES, so message-create events need a later intents
        // call that includes it.
        webSocket.setIntents(
                IntentType.GUILDS.intent() |
                        IntentType.GUILD_MEMBERS.intent() |
                        IntentType.GUILD_MESSAGE_REACTIONS.intent() |
                        IntentType.OPEN_FORUMS_EVENT.intent() |
                        IntentType.AUDIO_OR_LIVE_CHANNEL_MEMBER.intent() |
                        IntentType.INTERACTION.intent() |
                        IntentType.AUDIO_ACTION.intent() |
                        IntentType.PUBLIC_GUILD_MESSAGES.intent()
        );

        // Binding the HTTP API here makes Bot.messageApi() send with these same credentials and
        // endpoint.
        MessageHttpApiFactory.INSTANCE.createApi(this.context);
    }
}
