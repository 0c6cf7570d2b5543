package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvelix.minecraft.server.BelveLixServerCommands;
import com.belvelix.minecraft.server.ServerModeration;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerModerationTest {
    private static final ServerPlayer DEV = new ServerPlayer(new GameProfile(UUID.randomUUID(), "Dev"));

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useTheTestGameDirectory() {
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    private static String rejection(String source, int durationSeconds) {
        ServerModeration.ValidationResult result = ServerModeration.validate(DEV, source, durationSeconds);
        return result.accepted() ? "accepted" : result.message().getString();
    }

    @Test
    void checksRunInOrderAndTheFirstFailureWins() throws Exception {
        ServerModeration.addMuted("DEV");
        assertEquals("You are muted from BelveLix.", rejection("ftp://example.com/a.png", 999));
        ServerModeration.removeMuted("dev");
        assertEquals("BelveLix shared media must use an HTTP/HTTPS URL.", rejection("ftp://example.com/a.png", 999));
        ServerModeration.maxUrlLength(64);
        assertEquals("BelveLix URL is too long.", rejection("https://example.com/" + "a".repeat(45), 999));
        assertEquals("BelveLix duration is above the server limit.", rejection("https://example.com/a.png", 61));
        ServerModeration.addBlacklist("CDN.Bad.Example");
        ServerModeration.addBlacklist("/ads/");
        assertEquals("This BelveLix URL is blocked by the server.", rejection("https://cdn.bad.example/a.png", 60));
        assertEquals("This BelveLix URL is blocked by the server.", rejection("https://example.com/ADS/a.png", 60));
        assertEquals("accepted", rejection("HTTPS://example.com/a.png", 60));

        String log = Files.readString(gameDir.resolve("logs/belvelix-media.log"));
        assertTrue(log.contains("REJECT player=Dev reason=blacklisted:cdn.bad.example url=https://cdn.bad.example/a.png"));
        assertTrue(log.contains("ACCEPT player=Dev duration=60 url=HTTPS://example.com/a.png"));
    }

    @Test
    void filterSettersClampToTheirRanges() {
        ServerModeration.maxDurationSeconds(500);
        assertEquals(300, ServerModeration.maxDurationSeconds());
        ServerModeration.maxDurationSeconds(0);
        assertEquals(1, ServerModeration.maxDurationSeconds());
        ServerModeration.maxUrlLength(10);
        assertEquals(64, ServerModeration.maxUrlLength());
        ServerModeration.maxUrlLength(5000);
        assertEquals(2048, ServerModeration.maxUrlLength());
        ServerModeration.maxDurationSeconds(60);
    }

    @Test
    void onlyOperatorsMayRunTheServerCommands() throws Exception {
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        BelveLixServerCommands.register(new RegisterCommandsEvent(commands));
        List<Component> chat = new ArrayList<>();
        assertThrows(CommandSyntaxException.class, () -> commands.execute("belvelix filter status", new CommandSourceStack(1, null, chat::add)));
        commands.execute("belvelix filter status", new CommandSourceStack(2, null, chat::add));
        assertEquals(1, chat.size());
    }
}
