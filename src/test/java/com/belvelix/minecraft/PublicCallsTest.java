package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvelix.minecraft.client.MediaEvent;
import com.google.gson.JsonParser;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublicCallsTest {
    @TempDir
    Path gameDir;

    @Test
    void broadcastLocalShowsTheNamedPlayersToastAndWaterVisionOpensAndCloses() throws Exception {
        GameSession game = new GameSession(gameDir);
        game.call("com.belvelix.minecraft.network.BelveLixNetwork", "broadcastLocal", GameSession.png(gameDir, 4, 4).toString(), "", 5, "Alex");
        String frame = game.act("frame");
        assertTrue(frame.contains("text \"Sent by Alex\""));
        assertTrue(frame.contains("face minecraft:skins/alex"));

        String opened = game.call("com.belvelix.minecraft.client.WaterVisionBridge", "openOverlay", "https://example.com/clip.mp4");
        assertTrue(opened.contains("[watervision] overlay https://example.com/clip.mp4"));
        assertTrue(game.act("/belvelix skip").contains("[watervision] overlay closed"));
    }

    @Test
    void fromJsonFallsBackForMissingOrNullFields() {
        MediaEvent event = MediaEvent.fromJson(JsonParser.parseString("{\"url\":\"https://example.com/a.gif\",\"caption\":null,\"duration\":0}").getAsJsonObject());
        assertEquals("image", event.type());
        assertEquals("https://example.com/a.gif", event.url());
        assertEquals("", event.caption());
        assertEquals(1, event.durationSeconds());
        assertNull(event.senderId());
        Long.parseLong(event.id());

        assertEquals(0, MediaEvent.fromJson(JsonParser.parseString("{}").getAsJsonObject()).durationSeconds());
        assertThrows(NumberFormatException.class, () -> MediaEvent.fromJson(JsonParser.parseString("{\"duration\":\"soon\"}").getAsJsonObject()));
    }
}
