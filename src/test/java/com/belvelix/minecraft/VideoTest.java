/*
 * Checks video playback. With WaterMedia, a shown clip plays at volume 80 and is drawn as a
 * textured quad, the picker's slider and mute button change the player live, and clearing releases
 * the clip. Started with --without-watermedia, a clip gets a placeholder toast and an install hint
 * instead, with no quad drawn.
 */
package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VideoTest {
    @TempDir
    Path gameDir;

    @Test
    void videosPlayThroughWaterMediaWithTheVolumeAndMuteSetLive() throws Exception {
        GameSession game = new GameSession(gameDir);
        String playing = game.act("/belvelix show https://example.com/clip.mp4", "frame");
        assertTrue(playing.contains("[watermedia] playing https://example.com/clip.mp4"));
        assertTrue(playing.contains("[watermedia] volume 80"));
        assertTrue(playing.contains("quad texture="));
        // The picker's volume slider at its middle, then its mute button.
        assertTrue(game.act("/belvelix", "click 433.5 200").contains("[watermedia] volume 50"));
        String muted = game.act("click 265 245");
        assertTrue(muted.contains("[watermedia] volume 0"));
        assertTrue(muted.contains("[watermedia] muted true"));
        assertTrue(game.act("key ESCAPE", "/belvelix clear").contains("[watermedia] released https://example.com/clip.mp4"));
    }

    @Test
    void withoutWaterMediaAVideoFallsBackToAPlaceholderToast() throws Exception {
        GameSession game = new GameSession(gameDir, "--without-watermedia");
        // Shows a path inside the game directory, not a URL; the path ends in .webm.
        String frame = game.act("/belvelix show " + gameDir.resolve("clip.webm"), "frame");
        assertTrue(frame.contains("text \"BelveLix video\" centered"));
        assertTrue(frame.contains("[chat Dev] BelveLix: install WaterMedia for direct video playback"));
        assertFalse(frame.contains("quad"));
    }
}
