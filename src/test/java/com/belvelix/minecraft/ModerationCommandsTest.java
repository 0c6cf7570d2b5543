package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModerationCommandsTest {
    @TempDir
    Path gameDir;

    @Test
    void operatorMutesAndUnmutesOnlinePlayers() throws Exception {
        GameSession game = new GameSession(gameDir, "--server");
        assertTrue(game.act("belvelix mute ALEX").contains("[server] BelveLix muted: Alex"));
        assertTrue(game.act("belvelix mutes").contains("[server] BelveLix muted players: alex"));
        assertTrue(game.act("belvelix mute Nobody").contains("[server] No player was found"));
        game.act("belvelix unmute Alex");
        assertTrue(game.act("belvelix mutes").contains("[server] BelveLix muted players: (none)"));
    }

    @Test
    void blacklistStoresPatternsLowerCaseAndRemovesThemExactly() throws Exception {
        GameSession game = new GameSession(gameDir, "--server");
        game.act("belvelix blacklist add Bad.Example", "belvelix blacklist add /ads/");
        assertTrue(game.act("belvelix blacklist list").contains("[server] BelveLix blacklist: bad.example, /ads/"));
        game.act("belvelix blacklist remove bad", "belvelix blacklist remove BAD.example");
        assertTrue(game.act("belvelix blacklist list").contains("[server] BelveLix blacklist: /ads/"));
    }

    @Test
    void filtersRejectOutOfRangeValuesAndPersistAcrossRestarts() throws Exception {
        GameSession game = new GameSession(gameDir, "--server");
        game.act("belvelix filter duration 30", "belvelix filter urlLength 100");
        assertTrue(game.act("belvelix filter duration 301").contains("[server] Integer must not be more than 300, found 301"));
        assertTrue(game.act("belvelix filter urlLength 63").contains("[server] Integer must not be less than 64, found 63"));
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/belvelix-server.properties"))) {
            config.load(reader);
        }
        assertEquals("30", config.getProperty("maxDurationSeconds"));
        assertEquals("100", config.getProperty("maxUrlLength"));
        GameSession restarted = new GameSession(gameDir, "--server");
        assertTrue(restarted.act("belvelix filter status").contains("[server] BelveLix filters: duration=30s, urlLength=100"));
    }
}
