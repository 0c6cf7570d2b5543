package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueueCommandsTest {
    @TempDir
    Path gameDir;

    @Test
    void skipStartsTheNextItemAndClearEmptiesTheQueue() throws Exception {
        GameSession game = new GameSession(gameDir);
        game.act("/belvelix test image", "/belvelix test video");
        assertTrue(game.act("frame").contains("text \"BelveLix image test\""));
        assertTrue(game.act("/belvelix skip", "frame").contains("text \"BelveLix video test\""));
        game.act("/belvelix test image");
        String cleared = game.act("/belvelix clear", "frame");
        assertTrue(cleared.contains("[chat Dev] BelveLix overlay cleared"));
        assertFalse(cleared.contains("fill"));
    }

    @Test
    void testCommandsShowPlaceholderToastsWithoutPlayingAnything() throws Exception {
        GameSession game = new GameSession(gameDir);
        String image = game.act("/belvelix test image", "frame");
        assertTrue(image.contains("[chat Dev] BelveLix image test queued"));
        assertTrue(image.contains("text \"BelveLix media\" centered"));
        String video = game.act("/belvelix skip", "/belvelix test video", "frame");
        assertTrue(video.contains("text \"BelveLix video\" centered"));
        assertFalse(video.contains("[watermedia]"));
    }
}
