/*
 * This enum singleton creates one BotContext when it loads, and every getInstance call returns
 * that same object.
 */
package io.gitee.geminidev.bot;

/**
 * Bot上下文工厂
 */
public enum BotContextFactory {
    INSTANCE;

    /**
     * 上下文
     */
    private BotContext botContext;

    /**
     * 构造
     * 初始化上下文
     */
    BotContextFactory() {
        botContext = new BotContext();
    }

    /**
     * 获取BotContext实例
     *
     * @return BotContext实例
     */
    public BotContext getInstance() {
        return botContext;
    }
}
