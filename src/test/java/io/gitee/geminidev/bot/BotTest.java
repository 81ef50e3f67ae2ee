/*
 * Checks Bot's static text helpers and the context BotFactory builds, with no network use. The
 * first test covers the at and emoji markup and the three at-message patterns; the second covers
 * the token and the choice of host.
 */
package io.gitee.geminidev.bot;

import io.gitee.geminidev.bot.constant.RegexConsts;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BotTest {

    @Test
    void messageTextHelpers() {
        assertEquals("<@!42>", Bot.at("42"));
        // An empty id gives an empty string, not the bare <@!> markup.
        assertEquals("", Bot.at(""));
        assertEquals("<emoji:4>", Bot.emoji(4));

        String text = "<@!42> help me";
        // Groups come back with the whole match first, then here the id 42, the command help and
        // the rest me.
        assertEquals(Arrays.asList(text, "42", "help", "me"),
                Bot.getMatcherGroups(text, RegexConsts.AT_COMMAND_AND_CONTENT_REGEX));
        assertEquals(Arrays.asList("<@!42> help", "42", "help"),
                Bot.getMatcherGroups(text, RegexConsts.AT_COMMAND_REGEX));
        assertEquals(Arrays.asList(text, "42", "help me"),
                Bot.getMatcherGroups(text, RegexConsts.AT_CONTENT_REGEX));
    }

    @Test
    void contextTokenAndHosts() {
        BotContext context = BotFactory.createBot("1", "abc").getContext();
        assertEquals("Bot 1.abc", context.getToken());
        assertEquals("https://api.sgroup.qq.com", context.getHttpUri());
        assertEquals("wss://api.sgroup.qq.com/websocket/", context.getWssUri());

        context = BotFactory.createBot("2", "def", true).getContext();
        assertEquals("Bot 2.def", context.getToken());
        assertEquals("https://sandbox.api.sgroup.qq.com", context.getHttpUri());
        assertEquals("wss://sandbox.api.sgroup.qq.com/websocket/", context.getWssUri());
    }
}
