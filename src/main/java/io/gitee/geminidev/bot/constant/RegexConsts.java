package io.gitee.geminidev.bot.constant;

/**
 * 此类保存正则表达式常量
 */
public class RegexConsts {
    /**
     * 正则匹配分组
     * <p>
     * 首先匹配@机器人 #1
     * 然后匹配命令  #2
     * 然后匹配参数 #3
     */
    public static final String AT_COMMAND_AND_CONTENT_REGEX = "<@!(\\d*)> *(\\S{1,10}) (.*)";
    /**
     * 正则匹配分组
     * <p>
     * 首先匹配@机器人 #1
     * 然后匹配命令  #2
     */
    public static final String AT_COMMAND_REGEX = "<@!(\\d*)> *(\\S{1,10})";
    /**
     * 正则匹配分组
     * <p>
     * 首先匹配@机器人 #1
     * 然后匹配内容  #2
     */
    public static final String AT_CONTENT_REGEX = "<@!(\\d*)> *(.+)";
}
