package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvelix.minecraft.client.ClientConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientConfigTest {
    @TempDir
    Path gameDir;

    @Test
    void handEditedValuesAreReadAsTheyAreAndSettersClamp() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/belvelix-minecraft.properties"), "maxWidth=wide\nmaxHeight=999\ncorner=middle\n");
        ClientConfig.load();
        assertEquals(180, ClientConfig.maxWidth());
        assertEquals(999, ClientConfig.maxHeight());
        assertEquals("middle", ClientConfig.corner());

        ClientConfig.maxWidth(500);
        assertEquals(420, ClientConfig.maxWidth());
        ClientConfig.maxWidth(10);
        assertEquals(120, ClientConfig.maxWidth());
        ClientConfig.maxHeight(999);
        assertEquals(280, ClientConfig.maxHeight());
        ClientConfig.maxHeight(0);
        assertEquals(80, ClientConfig.maxHeight());
        ClientConfig.videoVolume(150);
        assertEquals(100, ClientConfig.videoVolume());
        ClientConfig.videoVolume(-1);
        assertEquals(0, ClientConfig.videoVolume());
        ClientConfig.defaultDurationMs(1);
        assertEquals(1000, ClientConfig.defaultDurationMs());
        ClientConfig.corner(" bottom-left ");
        assertEquals("bottom-left", ClientConfig.corner());
        ClientConfig.corner("middle");
        assertEquals("top-right", ClientConfig.corner());
        assertEquals("top-right", Files.readAllLines(gameDir.resolve("config/belvelix-minecraft.properties")).stream()
            .filter(line -> line.startsWith("corner=")).findFirst().orElseThrow().substring(7));
    }
}
