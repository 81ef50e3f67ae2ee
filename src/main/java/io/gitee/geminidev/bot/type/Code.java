/*
 * Callback result: EXIT stops later callbacks for the event, while CONTINUE lets them run.
 */
package io.gitee.geminidev.bot.type;

public enum Code {

    CONTINUE,
    EXIT
    ;
}
