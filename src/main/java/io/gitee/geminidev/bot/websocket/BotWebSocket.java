/*
 * Bot client contract. Intents are read when the hello frame arrives, so set them before start.
 */
package io.gitee.geminidev.bot.websocket;

import io.gitee.geminidev.bot.event.Callback;
import io.gitee.geminidev.bot.type.EventType;

public interface BotWebSocket {

	public void start();

	public void setIntents(int intent);

	public void on(EventType eventType, Callback callback);

}
