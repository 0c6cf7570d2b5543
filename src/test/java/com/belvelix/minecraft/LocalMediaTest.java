package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalMediaTest {
    @TempDir
    Path gameDir;

    @Test
    void picturesAndGifFramesShowOneAtATimeInTheConfiguredCornerAndSize() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/belvelix-minecraft.properties"), "corner=bottom-left\nmaxWidth=200\nmaxHeight=100\n");
        Path png = GameSession.png(gameDir, 40, 20);
        Path gif = gameDir.resolve("two.gif");
        Files.write(gif, twoFrameGif(150, 1000));
        GameSession game = new GameSession(gameDir);

        String fadingIn = game.act("/belvelix show " + png, "/belvelix show " + gif, "frame");
        assertTrue(fadingIn.contains("fill 8 222 216 348 #00111111"));
        assertTrue(fadingIn.contains("text \"BelveLix media\" centered 112 334"));
        // 40x20 scaled into 200x100, at the bottom left above the caption strip.
        assertTrue(game.frameWithPicture().contains("blit belvelix_minecraft:media/0/0 12 226 200 100"));

        game.act("/belvelix skip");
        assertTrue(game.frameWithPicture().contains("blit belvelix_minecraft:media/1/0 12 226 200 100"));
        assertTrue(game.act("wait 1.6", "frame").contains("blit belvelix_minecraft:media/1/1 12 226 200 100"));
    }

    /**
     * A 2x1 GIF whose second frame covers only its right pixel, with delays in hundredths.
     */
    private static byte[] twoFrameGif(int firstDelay, int secondDelay) {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        gif.writeBytes(new byte[] {2, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        frame(gif, firstDelay, 0, 2, new byte[] {0x04, 0x0A});
        frame(gif, secondDelay, 1, 1, new byte[] {0x44, 0x01});
        gif.write(0x3B);
        return gif.toByteArray();
    }

    private static void frame(ByteArrayOutputStream gif, int delay, int left, int width, byte[] pixels) {
        gif.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 0, (byte) delay, (byte) (delay >> 8), 0, 0});
        gif.writeBytes(new byte[] {0x2C, (byte) left, 0, 0, 0, (byte) width, 0, 1, 0, 0, 2, (byte) pixels.length});
        gif.writeBytes(pixels);
        gif.write(0);
    }
}
