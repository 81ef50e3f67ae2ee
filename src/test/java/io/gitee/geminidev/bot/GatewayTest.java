package io.gitee.geminidev.bot;

import cn.hutool.core.io.FileUtil;
import io.gitee.geminidev.bot.domain.BaseMessage;
import io.gitee.geminidev.bot.stub.PlatformStub;
import io.gitee.geminidev.bot.type.Code;
import io.gitee.geminidev.bot.type.EventType;
import io.gitee.geminidev.bot.type.IntentType;
import io.gitee.geminidev.bot.websocket.BotWebSocketClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GatewayTest extends StandInTest {

    @BeforeAll
    static void start() throws InterruptedException {
        startStub("1", "abc", 200);
    }

    /**
     * 启动机器人并等到替身为它建好会话
     */
    private static PlatformStub.Session startSession(Bot bot) throws InterruptedException {
        int before = stub.sessions.size();
        bot.start();
        await(() -> stub.sessions.size() > before);
        return stub.sessions.get(before);
    }

    @Test
    void handlersReceiveTypedEventsInOrder() throws InterruptedException {
        List<String> seen = new CopyOnWriteArrayList<>();
        // A one-element array lets the lambda hand the file it made back to the test thread.
        File[] temp = new File[1];
        Bot bot = BotFactory.createBot("1", "abc")
                .intents(IntentType.GUILDS, IntentType.GUILD_MESSAGES, IntentType.PUBLIC_GUILD_MESSAGES)
                .onReady(message -> {
                    seen.add("ready op " + message.getHead().getOp());
                    return Code.CONTINUE;
                })
                .onGuildCreate(message -> {
                    seen.add("guild " + message.getDescription());
                    return Code.CONTINUE;
                })
                .onGuildCreate(message -> {
                    seen.add("guild second");
                    return Code.CONTINUE;
                })
                .onChannelCreate(message -> {
                    seen.add("channel of " + message.getGuild_id());
                    // EXIT ends dispatch of this event, so the second channel handler never runs
                    // and "channel second" is absent below. CONTINUE on both guild handlers lets
                    // both of them run.
                    return Code.EXIT;
                })
                .onChannelCreate(message -> {
                    seen.add("channel second");
                    return Code.CONTINUE;
                })
                .onMessageCreate(message -> {
                    // 机器人在临时目录里留下以消息id命名的文件, 分发结束后它被删除
                    temp[0] = FileUtil.touch(FileUtil.file(Bot.getApplicationiTempDirectory(), message.getId()));
                    seen.add("message " + message.getId() + " in " + message.getChannelId() + ": " + message.getContent());
                    return Code.CONTINUE;
                })
                .onAtMessageCreate(message -> {
                    seen.add("at " + message.getContent() + " s " + message.getHead().getS());
                    return Code.CONTINUE;
                });
        PlatformStub.Session session = startSession(bot);
        assertEquals(IntentType.GUILDS.intent() | IntentType.GUILD_MESSAGES.intent()
                | IntentType.PUBLIC_GUILD_MESSAGES.intent(), session.intents);

        String guild = stub.createGuild("guild", "description");
        String channel = stub.createChannel(guild, "channel");
        String message = stub.postMessage(channel, "alice", "<@!10001> hi");

        // The six entries are READY, the two guild handlers, one channel handler and the two
        // message events. The at event's s is 5 because READY, GUILD_CREATE, CHANNEL_CREATE and
        // MESSAGE_CREATE took 1 to 4 on this session.
        await(() -> seen.size() == 6 && !temp[0].exists());
        assertEquals(Arrays.asList("ready op 0", "guild description", "guild second", "channel of " + guild,
                "message " + message + " in " + channel + ": <@!10001> hi", "at <@!10001> hi s 5"), seen);
    }

    @Test
    void eventWithoutMappedClassReachesCallback() {
        List<Integer> seen = new CopyOnWriteArrayList<>();
        Bot bot = BotFactory.createBot("1", "abc");
        // GUILD_UPDATE is registered through the raw on() callback, and what it receives can still
        // be read as a BaseMessage with a header.
        bot.getWebSocket().on(EventType.GUILD_UPDATE, message -> {
            seen.add(((BaseMessage) message).getHead().getS());
            return Code.CONTINUE;
        });
        ((BotWebSocketClient) bot.getWebSocket()).onMessage("{\"op\":0,\"s\":3,\"t\":\"GUILD_UPDATE\",\"d\":{\"id\":\"1001\"}}");
        assertEquals(Arrays.asList(3), seen);
    }

    @Test
    void defaultIntentsWithoutIntentsCall() throws InterruptedException {
        // With no intents() call, the bot identifies with this default set, which lacks
        // GUILD_MESSAGES.
        PlatformStub.Session session = startSession(BotFactory.createBot("1", "abc"));
        assertEquals(IntentType.GUILDS.intent() | IntentType.GUILD_MEMBERS.intent()
                | IntentType.GUILD_MESSAGE_REACTIONS.intent() | IntentType.OPEN_FORUMS_EVENT.intent()
                | IntentType.AUDIO_OR_LIVE_CHANNEL_MEMBER.intent() | IntentType.INTERACTION.intent()
                | IntentType.AUDIO_ACTION.intent() | IntentType.PUBLIC_GUILD_MESSAGES.intent(), session.intents);
    }

    @Test
    void heartbeatCarriesSequenceAndResumeGoesOn() throws InterruptedException {
        List<String> contents = new CopyOnWriteArrayList<>();
        PlatformStub.Session session = startSession(BotFactory.createBot("1", "abc")
                .intents(IntentType.GUILDS, IntentType.GUILD_MESSAGES)
                .onMessageCreate(message -> {
                    contents.add(message.getContent());
                    return Code.CONTINUE;
                }));
        String channel = stub.createChannel(stub.createGuild("guild", "description"), "channel");
        stub.postMessage(channel, "alice", "before");
        // READY, GUILD_CREATE, CHANNEL_CREATE and MESSAGE_CREATE bring seq to 4. The wait ends
        // once a heartbeat reports that same 4.
        await(() -> contents.size() == 1 && session.heartbeat == session.seq);

        // 替身只接受令牌与session_id都对的resume, 并记下它带的序列号
        stub.drop();
        await(() -> session.resumed == session.seq);
        stub.postMessage(channel, "alice", "after");
        await(() -> contents.size() == 2);
        assertEquals(Arrays.asList("before", "after"), contents);
    }
}
