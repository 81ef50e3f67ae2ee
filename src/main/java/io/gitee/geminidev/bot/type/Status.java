/*
 * Two outcome constants, SUCCESS and FAILD.
 */
package io.gitee.geminidev.bot.type;

public enum Status {
    SUCCESS, FAILD
}
