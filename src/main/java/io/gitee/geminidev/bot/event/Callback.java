/*
 * Event handler; its returned Code decides whether later handlers still run.
 */
package io.gitee.geminidev.bot.event;

import io.gitee.geminidev.bot.type.Code;

public interface Callback<T> {
    Code event(T message);
}
