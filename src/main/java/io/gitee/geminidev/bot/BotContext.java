/*
 * BotContext stores the app id, token and sandbox flag, and from them builds the authorization
 * header value and the HTTP and websocket base URIs. The system properties bot.http.uri and
 * bot.wss.uri take priority over the sandbox choice.
 */
package io.gitee.geminidev.bot;

/**
 * 上下文
 */
public class BotContext {
    /**
     * 应用id
     */
    private String botAppId;
    /**
     * 令牌
     */
    private String botToken;
    /**
     * 当前环境是否在沙盒
     */
    private boolean sandbox;

    /**
     * 获取写为消息的令牌
     *
     * @return token
     */
    public String getToken() {
        // For example, app id "1" and token "abc" give "Bot 1.abc".
        return String.format("Bot %s.%s", botAppId, botToken);
    }

    /**
     * 获取HTTP连接, 系统属性bot.http.uri设置时用它
     *
     * @return httpUri
     */
    public String getHttpUri(){
        // The property, when set, wins whatever the sandbox flag says.
        return System.getProperty("bot.http.uri", this.isSandbox()?
                "https://sandbox.api.sgroup.qq.com":
                "https://api.sgroup.qq.com");
    }

    /**
     * 获取WebSocket连接, 系统属性bot.wss.uri设置时用它
     *
     * @return WssUri
     */
    public String getWssUri(){
        return System.getProperty("bot.wss.uri", this.isSandbox()?
                "wss://sandbox.api.sgroup.qq.com/websocket/":
                "wss://api.sgroup.qq.com/websocket/");
    }

    public String getBotAppId() {
        return botAppId;
    }

    /**
     * The id and token setters are protected, so only code in this package, such as Bot.init, can
     * change them.
     */
    protected void setBotAppId(String botAppId) {
        this.botAppId = botAppId;
    }

    public String getBotToken() {
        return botToken;
    }

    protected void setBotToken(String botToken) {
        this.botToken = botToken;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
