package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickerScreenTest {
    private static final String PICKER = "Local media or server share";

    @TempDir
    Path gameDir;

    @Test
    void pickerOpensFromBothCommandsAndKeyV() throws Exception {
        GameSession game = new GameSession(gameDir);
        for (String open : List.of("/belvelix", "/belvelix open", "key V")) {
            assertTrue(game.act(open, "frame").contains(PICKER), open);
            assertFalse(game.act("key ESCAPE", "frame").contains(PICKER), open);
        }
    }

    @Test
    void previewAndSendUseTheFormAndItsSettingsPersist() throws Exception {
        Path png = GameSession.png(gameDir, 40, 20);
        GameSession game = new GameSession(gameDir);
        // X, Paste, the caption field, the size slider's middle, the corner button, then Preview.
        game.act("/belvelix", "type junk", "clipboard " + png, "click 440 100", "click 500 100",
            "click 100 145", "type Hello", "click 205.5 200", "click 100 245", "click 100 290");

        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/belvelix-minecraft.properties"))) {
            config.load(reader);
        }
        assertEquals(png.toString(), config.getProperty("lastSource"));
        assertEquals("Hello", config.getProperty("lastCaption"));
        assertEquals("240", config.getProperty("maxWidth"));
        assertEquals("158", config.getProperty("maxHeight"));
        assertEquals("bottom-left", config.getProperty("corner"));
        String frame = game.frameWithPicture();
        assertFalse(frame.contains(PICKER));
        assertTrue(frame.contains("blit belvelix_minecraft:media/0/0 12 187 240 120"));
        assertTrue(frame.contains("text \"Hello\""));

        // Send shares the remembered local path, which the server refuses.
        String sent = game.act("/belvelix", "click 190 290");
        assertTrue(sent.contains("[chat Dev] BelveLix shared media must use an HTTP/HTTPS URL."));
        assertTrue(sent.contains("[chat Dev] BelveLix: local paths only work on your PC."));
        assertFalse(game.act("/belvelix", "key ENTER", "frame").contains(PICKER));
    }
}
