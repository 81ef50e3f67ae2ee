/*
 * Single-bit intent flags that are ORed into the value passed to setIntents. For example, GUILDS |
 * GUILD_MESSAGES = 1 + 512 = 513.
 */
package io.gitee.geminidev.bot.type;

public enum IntentType {
	GUILDS(1 << 0),
	GUILD_MEMBERS(1 << 1),
	GUILD_MESSAGES(1 << 9),
	GUILD_MESSAGE_REACTIONS(1 << 10),
	DIRECT_MESSAGE(1 << 12),
	OPEN_FORUMS_EVENT(1 << 18),
	AUDIO_OR_LIVE_CHANNEL_MEMBER(1 << 19),
	INTERACTION(1 << 26),
	MESSAGE_AUDIT(1 << 27),
	FORUMS_EVENT(1 << 28),
	AUDIO_ACTION(1 << 29),
	PUBLIC_GUILD_MESSAGES(1 << 30),
	;

	private IntentType(int intent) {
		this.intent = intent;
	}

	public int intent() {
		return this.intent;
	}

	private int intent;

}
