package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir
    Path gameDir;

    @Test
    void clientLoadsItsConfigAndBothSidesRegisterTheServerCommands() throws Exception {
        GameSession client = new GameSession(gameDir.resolve("client"));
        assertTrue(Files.readString(gameDir.resolve("client/config/belvelix-minecraft.properties")).contains("toastsEnabled=true"));
        assertTrue(client.act("/belvelix mutes").contains("[chat Dev] BelveLix muted players: (none)"));

        GameSession server = new GameSession(gameDir.resolve("server"), "--server");
        assertFalse(Files.exists(gameDir.resolve("server/config/belvelix-minecraft.properties")));
        assertTrue(server.act("belvelix mutes").contains("[server] BelveLix muted players: (none)"));
    }
}
