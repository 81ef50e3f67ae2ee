/*
 * Imitates the bot platform on loopback for the tests and for manual runs from main. The gateway
 * and the HTTP endpoint share one token, one id counter and the session list. Creating guilds,
 * channels and posts dispatches events to each session whose intents cover them.
 */
package io.gitee.geminidev.bot.stub;

import cn.hutool.core.net.multipart.MultipartFormData;
import cn.hutool.core.net.multipart.UploadFile;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.server.HttpServerRequest;
import cn.hutool.http.server.HttpServerResponse;
import cn.hutool.http.server.SimpleServer;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import io.gitee.geminidev.bot.Bot;
import io.gitee.geminidev.bot.type.EventType;
import io.gitee.geminidev.bot.type.IntentType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * 开放平台的替身(stand-in), 不是平台本身: 在本机回环地址上提供WebSocket网关与发送子频道消息的HTTP接口,
 * 只做本项目用到的部分(hello、identify、心跳、resume、按intents分发事件、收消息)。
 * <p>
 * 控制台每行一条命令, 见 {@link #HELP}; 测试直接调用同名方法。
 */
public class PlatformStub {
    /**
     * 机器人用户id, @机器人写作 &lt;@!10001&gt;
     */
    public static final String BOT_USER_ID = "10001";

    private static final String HELP = "命令: guild <名称> <描述> | channel <频道id> <名称> | post <子频道id> <用户> <内容> | drop";

    /**
     * 机器人的令牌, 形如 Bot appId.token
     */
    private final String token;
    private final int heartbeatInterval;
    private final Gateway gateway;
    private final SimpleServer http;
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Set<String> guilds = new HashSet<>();
    /**
     * 子频道id -> 频道id
     */
    private final Map<String, String> channels = new ConcurrentHashMap<>();
    /**
     * 子频道id -> 收到的消息
     */
    private final Map<String, List<Posted>> messages = new ConcurrentHashMap<>();
    /**
     * 会话, 按identify的先后
     */
    public final List<Session> sessions = new CopyOnWriteArrayList<>();

    public PlatformStub(String botAppId, String botToken, int wsPort, int httpPort, int heartbeatInterval) {
        this.token = String.format("Bot %s.%s", botAppId, botToken);
        this.heartbeatInterval = heartbeatInterval;
        this.gateway = new Gateway(new InetSocketAddress("127.0.0.1", wsPort));
        this.http = new SimpleServer(new InetSocketAddress("127.0.0.1", httpPort));
        this.http.addAction("/channels/", this::receiveMessage);
    }

    /**
     * 启动网关与HTTP接口, 网关开始监听后返回
     */
    public PlatformStub start() throws InterruptedException {
        gateway.setReuseAddr(true);
        gateway.start();
        http.start();
        started.await();
        return this;
    }

    public void stop() throws InterruptedException {
        gateway.stop();
        http.getRawServer().stop(0);
    }

    public String wssUri() {
        return "ws://127.0.0.1:" + gateway.getPort() + "/websocket/";
    }

    public String httpUri() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * 创建频道, 分发GUILD_CREATE
     *
     * @return 频道id
     */
    public synchronized String createGuild(String name, String description) {
        String id = String.valueOf(ids.incrementAndGet());
        guilds.add(id);
        dispatch(EventType.GUILD_CREATE, IntentType.GUILDS,
                new JSONObject().set("id", id).set("name", name).set("description", description));
        return id;
    }

    /**
     * 在频道里创建子频道, 分发CHANNEL_CREATE
     *
     * @return 子频道id, 频道不存在时为null
     */
    public synchronized String createChannel(String guildId, String name) {
        if (!guilds.contains(guildId)) {
            return null;
        }
        String id = String.valueOf(ids.incrementAndGet());
        channels.put(id, guildId);
        messages.put(id, new CopyOnWriteArrayList<>());
        dispatch(EventType.CHANNEL_CREATE, IntentType.GUILDS,
                new JSONObject().set("id", id).set("guild_id", guildId).set("name", name));
        return id;
    }

    /**
     * 用户在子频道发言, 分发MESSAGE_CREATE, 内容@机器人时再分发AT_MESSAGE_CREATE
     *
     * @return 消息id, 子频道不存在时为null
     */
    public synchronized String postMessage(String channelId, String user, String content) {
        if (!channels.containsKey(channelId)) {
            return null;
        }
        String id = String.valueOf(ids.incrementAndGet());
        JSONObject d = new JSONObject().set("id", id).set("channel_id", channelId)
                .set("guild_id", channels.get(channelId)).set("content", content)
                .set("author", new JSONObject().set("username", user));
        dispatch(EventType.MESSAGE_CREATE, IntentType.GUILD_MESSAGES, d);
        if (content.contains(Bot.at(BOT_USER_ID))) {
            dispatch(EventType.AT_MESSAGE_CREATE, IntentType.PUBLIC_GUILD_MESSAGES, d);
        }
        return id;
    }

    /**
     * 断开机器人的连接, 会话保留以便resume
     */
    public synchronized void drop() {
        for (Session session : sessions) {
            session.conn.close(4009, "dropped by stand-in");
        }
    }

    /**
     * 子频道收到的消息
     */
    public List<Posted> messages(String channelId) {
        return messages.get(channelId);
    }

    private void dispatch(EventType event, IntentType intent, JSONObject d) {
        for (Session session : sessions) {
            if ((session.intents & intent.intent()) != 0) {
                dispatch(session, event, d);
            }
        }
    }

    private void dispatch(Session session, EventType event, JSONObject d) {
        JSONObject frame = new JSONObject().set("op", 0).set("s", ++session.seq).set("t", event.name()).set("d", d);
        session.sent.add(frame);
        send(session.conn, frame);
    }

    private void send(WebSocket conn, JSONObject frame) {
        if (conn.isOpen()) {
            conn.send(frame.toString());
            print("-> " + frame);
        }
    }

    private void print(String text) {
        System.out.println("[stand-in] " + text.replace(token, "******"));
    }

    private Session session(WebSocket conn) {
        for (Session session : sessions) {
            if (session.conn == conn) {
                return session;
            }
        }
        return null;
    }

    /**
     * 处理网关收到的一帧
     */
    private synchronized void receive(WebSocket conn, String text) {
        print("<- " + text);
        JSONObject frame = JSONUtil.parseObj(text);
        switch (frame.getInt("op", -1)) {
            // Records the heartbeat's seq and acks it. Nothing here closes a connection that stops
            // heartbeating, unlike the real gateway.
            case 1: {
                Session session = session(conn);
                if (session != null) {
                    session.heartbeat = frame.getInt("d", 0);
                }
                send(conn, new JSONObject().set("op", 11));
                break;
            }
            case 2: {
                JSONObject d = frame.getJSONObject("d");
                if (!token.equals(d.getStr("token"))) {
                    conn.close(4004, "invalid token");
                    return;
                }
                // Only token and intents are read from identify, and shard is ignored. So every
                // event reaches every session with matching intents, unlike the real gateway,
                // which splits guild events across shards.
                Session session = new Session(d.getInt("intents", 0), conn);
                sessions.add(session);
                dispatch(session, EventType.READY, new JSONObject().set("version", 1)
                        .set("session_id", session.id)
                        .set("user", new JSONObject().set("id", BOT_USER_ID).set("username", "bot").set("bot", true)));
                break;
            }
            case 6: {
                JSONObject d = frame.getJSONObject("d");
                Session session = null;
                for (Session s : sessions) {
                    if (s.id.equals(d.getStr("session_id"))) {
                        session = s;
                    }
                }
                if (session == null || !token.equals(d.getStr("token"))) {
                    conn.close(4006, "invalid session");
                    return;
                }
                session.conn = conn;
                session.resumed = d.getInt("seq", 0);
                // 补发断线期间的分发消息, 再发RESUMED
                for (JSONObject sent : session.sent) {
                    if (sent.getInt("s") > session.resumed) {
                        send(conn, sent);
                    }
                }
                send(conn, new JSONObject().set("op", 0).set("t", EventType.RESUMED.name()).set("d", ""));
                break;
            }
            default:
                conn.close(4001, "invalid opcode");
        }
    }

    /**
     * POST /channels/{channel_id}/messages
     */
    private void receiveMessage(HttpServerRequest request, HttpServerResponse response) throws IOException {
        String[] path = StrUtil.splitToArray(request.getPath(), '/');
        if (!request.isPostMethod() || path.length != 4 || !"messages".equals(path[3])) {
            answer(response, 404, 40400, "not found");
        } else if (!token.equals(request.getHeader("Authorization"))) {
            answer(response, 401, 40100, "invalid token");
        } else if (!channels.containsKey(path[2])) {
            answer(response, 404, 40401, "channel not found");
        } else {
            JSONObject body;
            UploadFile file = null;
            if (request.isMultipart()) {
                MultipartFormData form = request.getMultipart();
                body = new JSONObject();
                for (String name : form.getParamNames()) {
                    body.set(name, form.getParam(name));
                }
                file = form.getFile("file_image");
            } else {
                String text = request.getBody();
                body = JSONUtil.isTypeJSONObject(text) ? JSONUtil.parseObj(text) : new JSONObject();
            }
            if (StrUtil.isBlank(body.getStr("content")) && !body.containsKey("ark") && file == null) {
                answer(response, 400, 40000, "content, ark or file_image required");
                return;
            }
            Posted posted = new Posted(String.valueOf(ids.incrementAndGet()), body,
                    file == null ? null : file.getFileName(), file == null ? null : file.getFileContent());
            messages.get(path[2]).add(posted);
            print("channel " + path[2] + " message " + posted.id + ": " + body
                    + (file == null ? "" : " file_image " + posted.fileName + " (" + posted.file.length + " bytes)"));
            // 成功时返回创建的消息, 不带code
            response.write(JSONUtil.parseObj(body.toString()).set("id", posted.id).set("channel_id", path[2]).toString(),
                    "application/json");
        }
    }

    private void answer(HttpServerResponse response, int status, int code, String message) {
        response.setContentType("application/json");
        response.send(status);
        response.write(new JSONObject().set("code", code).set("message", message).toString());
    }

    /**
     * 一个机器人会话
     */
    public static class Session {
        public final String id = IdUtil.fastSimpleUUID();
        public final int intents;
        /**
         * 最后分发的序列号
         */
        public volatile int seq;
        /**
         * 最后一次心跳带的序列号
         */
        public volatile int heartbeat = -1;
        /**
         * 最后一次resume带的序列号
         */
        public volatile int resumed = -1;
        private final List<JSONObject> sent = new ArrayList<>();
        private WebSocket conn;

        Session(int intents, WebSocket conn) {
            this.intents = intents;
            this.conn = conn;
        }
    }

    /**
     * 子频道收到的一条消息
     */
    public static class Posted {
        public final String id;
        public final JSONObject body;
        public final String fileName;
        public final byte[] file;

        Posted(String id, JSONObject body, String fileName, byte[] file) {
            this.id = id;
            this.body = body;
            this.fileName = fileName;
            this.file = file;
        }
    }

    private class Gateway extends WebSocketServer {
        Gateway(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            send(conn, new JSONObject().set("op", 10).set("d", new JSONObject().set("heartbeat_interval", heartbeatInterval)));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            receive(conn, message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            print("closed " + code + " " + reason);
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            print("error " + e);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /**
     * 参数: 应用id 令牌 网关端口 HTTP端口 心跳间隔(毫秒)
     */
    public static void main(String[] args) throws Exception {
        PlatformStub stub = new PlatformStub(args[0], args[1], Integer.parseInt(args[2]),
                Integer.parseInt(args[3]), Integer.parseInt(args[4])).start();
        System.out.println("gateway " + stub.wssUri() + " api " + stub.httpUri() + " bot user id " + BOT_USER_ID);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] command = line.trim().split(" +", 2);
            String[] a = command.length > 1 ? command[1].split(" +", "post".equals(command[0]) ? 3 : 2) : new String[0];
            try {
                switch (command[0]) {
                    case "guild":
                        System.out.println("guild " + stub.createGuild(a[0], a.length > 1 ? a[1] : ""));
                        break;
                    case "channel":
                        System.out.println("channel " + stub.createChannel(a[0], a[1]));
                        break;
                    case "post":
                        System.out.println("message " + stub.postMessage(a[0], a[1], a[2]));
                        break;
                    case "drop":
                        stub.drop();
                        break;
                    default:
                        System.out.println(HELP);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println(HELP);
            }
        }
    }
}
