package io.gitee.geminidev.bot;

import cn.hutool.core.io.FileUtil;
import io.gitee.geminidev.bot.domain.MessageResponse;
import io.gitee.geminidev.bot.stub.PlatformStub;
import io.gitee.geminidev.bot.type.Status;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageApiTest extends StandInTest {

    @Test
    void sendMessage(@TempDir Path dir) throws InterruptedException {
        startStub("1", "abc", 30000);
        // The bot is created but never started, since these HTTP calls need no gateway session.
        BotFactory.createBot("1", "abc");
        String channel = stub.createChannel(stub.createGuild("guild", "description"), "channel");

        assertEquals(Status.SUCCESS, Bot.messageApi().sendMessage(channel,
                MessageResponse.create().messageReference("42").content("hi")));
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', (byte) 0xff};
        File file = FileUtil.writeBytes(image, dir.resolve("image.png").toFile());
        assertEquals(Status.SUCCESS, Bot.messageApi().sendMessage(channel, MessageResponse.create().fileImage(file)));
        assertEquals(Status.FAILD, Bot.messageApi().sendMessage("404", MessageResponse.create().content("lost")));

        List<PlatformStub.Posted> posted = stub.messages(channel);
        assertEquals(2, posted.size());
        assertEquals("hi", posted.get(0).body.getStr("content"));
        assertEquals("42", posted.get(0).body.getJSONObject("message_reference").getStr("message_id"));
        assertEquals("image.png", posted.get(1).fileName);
        assertArrayEquals(image, posted.get(1).file);
    }
}
