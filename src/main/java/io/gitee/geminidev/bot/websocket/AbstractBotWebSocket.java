/*
 * Holds the state shared by the bot client across its threads: websocket callbacks and the
 * heartbeat timer. This includes connection flags, credentials, the session id, the last sequence
 * number and the callbacks registered per event type. The atomic fields are read and written from
 * those different threads.
 */
package io.gitee.geminidev.bot.websocket;

import io.gitee.geminidev.bot.event.Callback;
import io.gitee.geminidev.bot.type.EventType;
import io.gitee.geminidev.bot.util.GroupedSet;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;

public abstract class AbstractBotWebSocket extends WebSocketClient implements BotWebSocket {

 
	/**
	 * Set on every incoming frame and cleared on close.
	 */
	protected AtomicBoolean hasMessage = new AtomicBoolean(false);

	/**
	 * Guards connect() against repeat calls and is cleared on close.
	 */
	protected AtomicBoolean hasConnection = new AtomicBoolean(false);

	/**
	 * When true, opening the socket sends a resume instead of waiting to identify.
	 */
	protected AtomicBoolean hasReconnect = new AtomicBoolean(false);

	protected String token;

	protected int intents;

	/**
	 * Taken from the READY payload and needed for resume.
	 */
	protected String sessionId;

	/**
	 * Last "s" value received, sent with heartbeats and resume.
	 */
	protected AtomicInteger serialNumber = new AtomicInteger();

	protected GroupedSet<EventType, Callback> callbacks;
	
    public AbstractBotWebSocket(URI serverUri) {
        super(serverUri);
        callbacks = new GroupedSet<>();
    }

    public AbstractBotWebSocket(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public AbstractBotWebSocket(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    public AbstractBotWebSocket(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders) {
        super(serverUri, protocolDraft, httpHeaders);
    }

    public AbstractBotWebSocket(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }


}
