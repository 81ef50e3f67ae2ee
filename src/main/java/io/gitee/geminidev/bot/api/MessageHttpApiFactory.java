package io.gitee.geminidev.bot.api;

import io.gitee.geminidev.bot.BotContext;

/**
 * message httpapi工厂生产
 */
public enum MessageHttpApiFactory {
    /**
     * 唯一实例
     */
    INSTANCE;

    /**
     * MessageHttpApi单例
     */
    private MessageHttpApi api;

    /**
     * 构造
     * 初始化api
     */
    MessageHttpApiFactory() {
        // There is one api per JVM. It is created without a context, which createApi supplies
        // later.
        api = new MessageHttpApi();
    }

    /**
     * 创建MessageHttp命令
     *
     * @param context BotContext
     * @return MessageApi
     */
    public MessageApi createApi(BotContext context) {
        // This does not make a new api; it replaces the context on the shared one, so every
        // getInstance caller uses the latest context.
        api.setContext(context);
        return api;
    }

    /**
     * 获取单例MessageHttpApi
     *
     * @return MessageHttpApi
     */
    public MessageApi getInstance() {
        return api;
    }
}
