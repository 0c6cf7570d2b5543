/*
 * Checks the N key toggle. While toasts are off, a test image, a show and a send draw no fill, and
 * the sender is told that toasts are disabled. Pressing N again enables toasts without bringing
 * back the dropped media. Leaving and rejoining the world clears an image shown after that.
 */
package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToggleToastsTest {
    @TempDir
    Path gameDir;

    @Test
    void keyNDropsMediaWhileDisabledAndAWorldChangeClearsIt() throws Exception {
        GameSession game = new GameSession(gameDir);
        String disabled = game.act("/belvelix test image", "key N", "frame");
        assertTrue(disabled.contains("[chat Dev] BelveLix: toasts disabled"));
        assertFalse(disabled.contains("fill"));

        String dropped = game.act("/belvelix show https://example.com/a.png", "/belvelix send https://example.com/b.png", "key N", "frame");
        assertTrue(dropped.contains("[chat Dev] BelveLix: toasts are disabled"));
        assertTrue(dropped.contains("[chat Dev] BelveLix: toasts enabled"));
        assertFalse(dropped.contains("fill"));

        assertFalse(game.act("/belvelix test image", "leave", "join", "frame").contains("fill"));
    }
}
