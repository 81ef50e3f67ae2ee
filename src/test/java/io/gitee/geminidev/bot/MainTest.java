package io.gitee.geminidev.bot;

import io.gitee.geminidev.bot.stub.PlatformStub;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MainTest extends StandInTest {

    @Test
    void mainEchoesChannelMessages() throws InterruptedException {
        startStub("YOUR_BOT_APP_ID", "YOUR_BOT_TOKEN", 30000);
        Main.main(new String[0]);
        await(() -> !stub.sessions.isEmpty());

        String channel = stub.createChannel(stub.createGuild("guild", "description"), "channel");
        String plain = stub.postMessage(channel, "alice", "hello");
        String at = stub.postMessage(channel, "bob", Bot.at(PlatformStub.BOT_USER_ID) + " hi");

        // Three posts are expected: one reply to the plain message, and two to the at message, one
        // per event. Their order is not fixed, so they are compared as a set.
        await(() -> stub.messages(channel).size() == 3);
        Set<String> replies = stub.messages(channel).stream()
                .map(posted -> posted.body.getStr("content") + " -> "
                        + posted.body.getJSONObject("message_reference").getStr("message_id"))
                .collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList(
                "收到频道消息: hello -> " + plain,
                "收到频道消息: <@!10001> hi -> " + at,
                "收到频道At消息: <@!10001> hi -> " + at)), replies);
    }
}
