package io.gitee.geminidev.bot;

import io.gitee.geminidev.bot.stub.PlatformStub;
import org.junit.jupiter.api.AfterAll;

import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 在本机启动平台替身, 并用系统属性把机器人指向它
 */
abstract class StandInTest {
    static PlatformStub stub;

    static void startStub(String botAppId, String botToken, int heartbeatInterval) throws InterruptedException {
        // Ports 0 and 0 let the system pick free ports, which are read back through wssUri and
        // httpUri.
        stub = new PlatformStub(botAppId, botToken, 0, 0, heartbeatInterval).start();
        System.setProperty("bot.wss.uri", stub.wssUri());
        System.setProperty("bot.http.uri", stub.httpUri());
    }

    @AfterAll
    static void stopStub() throws InterruptedException {
        System.clearProperty("bot.wss.uri");
        System.clearProperty("bot.http.uri");
        stub.stop();
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, then checks once more so a timeout fails
     * the test.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
