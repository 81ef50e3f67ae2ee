package io.gitee.geminidev.bot;

/**
 * bot类生成工厂
 * 生成现成的bot类
 */
public enum BotFactory {
    /**
     * 创建唯一实例
     */
    INSTANCE;

    /**
     * bot对象
     */
    private Bot bot;

    /**
     * 构造
     * 初始化bot
     */
    BotFactory() {
        bot = new Bot();
    }

    /**
     * 获取Bot实例
     *
     * @return Bot实例
     */
    public Bot getInstance() {
        return bot;
    }

    /**
     * 创建bot对象
     * 非沙盒测试
     *
     * @param botAppId 应用id
     * @param botToken token令牌
     * @return bot对象
     */
    public static Bot createBot(String botAppId, String botToken) {

        // Both overloads return the same Bot. Calling createBot again re-runs init, which makes a
        // new websocket and leaves behind handlers registered on the old one.
        Bot instance = INSTANCE.getInstance();
        // The two-argument form always uses the non-sandbox hosts.
        instance.init(botAppId, botToken, false);

        return instance;
    }

    /**
     * 创建Bot对象
     *
     * @param botAppId 应用id
     * @param botToken token令牌
     * @param sandbox  沙盒
     * @return bot对象
     */
    public static Bot createBot(String botAppId, String botToken, boolean sandbox) {
        Bot instance = INSTANCE.getInstance();
        instance.init(botAppId, botToken, sandbox);
        return instance;
    }
}
