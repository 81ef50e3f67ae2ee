/*
 * Drives a bot gateway session over a websocket. A hello frame (op 10) starts a heartbeat timer
 * and sends an identify (op 2) with the token and intents. A dispatch frame (op 0) resolves "t" to
 * an EventType, records the session id from READY, and runs the registered callbacks in order
 * until one returns EXIT. It then deletes a temp file named after the payload id. Every frame's
 * sequence number feeds the heartbeats and any resume. A send on a closed socket triggers
 * reconnect, which flags the session so onOpen resumes it.
 */
package io.gitee.geminidev.bot.websocket;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.StaticLog;

import io.gitee.geminidev.bot.Bot;
import io.gitee.geminidev.bot.domain.BaseMessage;
import io.gitee.geminidev.bot.domain.HeadMessage;
import io.gitee.geminidev.bot.event.Callback;
import io.gitee.geminidev.bot.type.Code;
import io.gitee.geminidev.bot.type.EventType;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class BotWebSocketClient extends AbstractBotWebSocket implements BotWebSocket {
    
    
    public BotWebSocketClient(URI serverURI, String token) {
        super(serverURI);
        this.token = token;
    }
    
    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        // 网络通信连接
    	if(hasReconnect.get()){
    		resume();
    	}
    	StaticLog.info("BotWebSocketClient onOpen");
    }

    // 用于断线重连
    private void resume() {
    	JSONObject json = new JSONObject();
    	JSONObject d = new JSONObject();
    	d.set("token", token);
    	d.set("session_id", sessionId);
    	d.set("seq", serialNumber);
    	// Op 6 resumes the earlier session; because hasReconnect stays true, the hello branch then
    	// skips identify.
    	json.put("op", 6);
    	json.put("d", d);
    	send(JSONUtil.toJsonStr(json));
    }

    @Override
    public void onMessage(String text) {
    	hasMessage.set(true);
        StaticLog.info("onMessage:" + text);
		if(!StrUtil.isEmpty(text) && JSONUtil.isTypeJSON(text)){
			JSONObject json = JSONUtil.parseObj(text);

			HeadMessage head = json.toBean(HeadMessage.class);
			// Keeps the frame's sequence number for heartbeat and resume; hello and heartbeat
			// acks carry none.
			if(head.getS() != null){
				serialNumber.set(head.getS());
			}

    		switch (head.getOp()) {
				case 10:
					// While resuming, a hello starts no extra heartbeat timer and sends no
					// identify.
					if(hasReconnect.get()) return; 
					int heartbeatInterval = json.getJSONObject("d").getInt("heartbeat_interval");
					Timer timer = new Timer();
					// The first beat comes after one interval and then every interval; for
					// example, 41250 gives beats at 41.25 s, 82.5 s and so on.
					timer.schedule(new HeartbeatTimer(), heartbeatInterval, heartbeatInterval);

					JSONObject identify = new JSONObject();
					identify.set("token", token);
					identify.set("intents", intents);
					identify.set("shard", Arrays.asList(0, 1));
					identify.set("properties", new JSONObject());
					// The received hello frame is reused: op and d are replaced, and its other
					// fields are sent as received.
					json.put("d", JSONUtil.parse(identify));
					json.put("op", 2);
					send(JSONUtil.toJsonStr(json));
					
					break;
				case 0:
					// An unknown "t" name throws IllegalArgumentException.
					EventType eventType = Enum.valueOf(EventType.class, json.getStr("t"));
					if(EventType.READY == eventType){
						this.sessionId = json.getJSONObject("d").getStr("session_id");
					}

					LinkedHashSet<Callback> group = callbacks.getGroup(eventType);

					// With no callbacks the method returns here, so the temp-file cleanup below is
					// skipped too.
					if(CollectionUtil.isEmpty(group)) return;

					for(Callback callback : group){
						// Conversion happens inside the loop, so each callback gets its own
						// object. A null clazz falls back to BaseMessage.
						BaseMessage d = json.getJSONObject("d").toBean(ObjectUtil.defaultIfNull(eventType.clazz(), BaseMessage.class));
						d.setHead(head);
					
						if (callback == null) {
							continue;
						}
						// EXIT skips the remaining callbacks but not the cleanup below.
						if (Code.EXIT == callback.event(d)) {
							break;
						}
					}

					String messageId = json.getJSONObject("d").getStr("id");

					// An id such as "a/b" or ".." is not used as a file name.
					if(!StrUtil.isEmpty(messageId) && isPlainFileName(messageId)){
						if (!FileUtil.del(FileUtil.file(Bot.getApplicationiTempDirectory(), messageId))) {
							StaticLog.error("临时目录删除失败: {}", FileUtil.file(Bot.getApplicationiTempDirectory(), messageId).getPath());
						}
					}

					
					break;
				default:
					break;
			}
			
		}
    }

    private static boolean isPlainFileName(String name) {
    	// True only when the name equals its own last path element, which rules out any separator.
    	return name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
		// Clearing this lets a later connect() open again.
		hasConnection.set(false);
		hasMessage.set(false);
        StaticLog.warn("onClose:" + reason);
    }

    @Override
    public void onError(Exception e) {
        StaticLog.error("onError:" + e.getMessage(), e);
    }

	@Override
	public void connect() {
		// Repeat calls do nothing until onClose clears the flag.
		if(!hasConnection.get()){
			super.connect();
			hasConnection.set(true);
		}
	}

	@Override
	public void reconnect() {
		// Set before connecting, so onOpen already sees it and sends the resume.
		hasReconnect.set(true);
		super.reconnect();
	}

	/**
	 * 开始
	 */
    @Override
    public void start() {
    	// A fresh start identifies: clearing hasReconnect makes onOpen skip the resume.
    	hasReconnect.set(false);
    	connect();
    }

	/**
	 * 设置事件类型
	 * @param intents
	 */
    @Override
    public void setIntents(int intents) {
		this.intents = intents;
    }
    
	/**
	 * 添加事件回调
	 * @param eventType
	 * @param callback
	 */
    @Override
    public void on(EventType eventType, Callback callback) {

		if(callback == null){
			return;
		}
		
		// Adding the same callback object again has no effect, and registration order is run
		// order.
		callbacks.put(eventType, callback);

	}

	/**
     * 发送内容
     * @param message
     */
	@Override
	public void send(String message) {
		try {
			super.send(message);
			// the token is masked so it never reaches the log
			StaticLog.info("send message:{}", StrUtil.isEmpty(token) ? message : message.replace(token, "******"));
		} catch (WebsocketNotConnectedException e) {
			// The message is not resent; reconnect only marks the session for resume.
			reconnect();
		}
    }

	class HeartbeatTimer extends TimerTask {

		@Override
		public void run() {
			JSONObject json = new JSONObject();
			json.set("op", 1);
			// This is 0 until a frame with a sequence number arrives.
			json.set("d", serialNumber.get());
			send(JSONUtil.toJsonStr(json));
		}

	}

}
