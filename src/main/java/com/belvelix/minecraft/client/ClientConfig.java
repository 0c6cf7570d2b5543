/*
 * Keeps the client's settings in one static Properties table backed by a properties file in the
 * game config directory. load reads the file, or writes defaults when it is missing. Each setter
 * clamps or normalizes its input, stores it as a string and immediately rewrites the whole file.
 * Getters parse on every call and fall back to built-in defaults for absent or malformed entries,
 * so file values appear only after load has run.
 */
package com.belvelix.minecraft.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

public final class ClientConfig {
    /**
     * Resolved once when the class initializes; later changes to the config directory are not
     * picked up.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("belvelix-minecraft.properties");
    /**
     * Shared mutable state behind every accessor; all values, numbers and booleans included, are
     * kept as strings.
     */
    private static final Properties PROPERTIES = new Properties();

    private ClientConfig() {
    }

    /**
     * A missing file is created with defaults; a read failure resets the known keys to defaults in
     * memory only, without rewriting the file.
     */
    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            setDefaults();
            save();
            return;
        }

        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            PROPERTIES.load(input);
        } catch (IOException ignored) {
            setDefaults();
        }
    }

    /**
     * Directories are created first so a fresh config folder works; write errors are swallowed, so
     * a failed save changes only the in-memory values.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                PROPERTIES.store(output, "BelveLix Minecraft client config");
            }
        } catch (IOException ignored) {
        }
    }

    public static String lastSource() {
        return PROPERTIES.getProperty("lastSource", "").trim();
    }

    public static void lastSource(String value) {
        PROPERTIES.setProperty("lastSource", value.trim());
        save();
    }

    public static String lastCaption() {
        return PROPERTIES.getProperty("lastCaption", "").trim();
    }

    public static void lastCaption(String value) {
        PROPERTIES.setProperty("lastCaption", value.trim());
        save();
    }

    public static String corner() {
        return PROPERTIES.getProperty("corner", "top-right").trim();
    }

    public static void corner(String value) {
        PROPERTIES.setProperty("corner", normalizeCorner(value));
        save();
    }

    public static int maxWidth() {
        return number("maxWidth", 180);
    }

    public static void maxWidth(int value) {
        // Clamped to 120..420, e.g. 500 is stored as 420 and 50 as 120; the getter does not
        // reclamp values edited into the file by hand.
        PROPERTIES.setProperty("maxWidth", Integer.toString(Math.max(120, Math.min(value, 420))));
        save();
    }

    public static int maxHeight() {
        return number("maxHeight", 120);
    }

    public static void maxHeight(int value) {
        PROPERTIES.setProperty("maxHeight", Integer.toString(Math.max(80, Math.min(value, 280))));
        save();
    }

    public static int defaultDurationMs() {
        return number("defaultDurationMs", 10000);
    }

    public static void defaultDurationMs(int value) {
        // Clamped to between one second and five minutes.
        PROPERTIES.setProperty("defaultDurationMs", Integer.toString(Math.max(1000, Math.min(value, 300000))));
        save();
    }

    public static int videoVolume() {
        return number("videoVolume", 80);
    }

    public static void videoVolume(int value) {
        PROPERTIES.setProperty("videoVolume", Integer.toString(Math.max(0, Math.min(value, 100))));
        save();
    }

    public static boolean videoMuted() {
        return Boolean.parseBoolean(PROPERTIES.getProperty("videoMuted", "false"));
    }

    public static void videoMuted(boolean value) {
        PROPERTIES.setProperty("videoMuted", Boolean.toString(value));
        save();
    }

    public static boolean toastsEnabled() {
        return Boolean.parseBoolean(PROPERTIES.getProperty("toastsEnabled", "true"));
    }

    public static void toastsEnabled(boolean value) {
        PROPERTIES.setProperty("toastsEnabled", Boolean.toString(value));
        save();
    }

    /**
     * A missing key parses the fallback's own text; non-numeric text such as "abc" returns the
     * fallback.
     */
    private static int number(String key, int fallback) {
        try {
            return Integer.parseInt(PROPERTIES.getProperty(key, Integer.toString(fallback)).trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static void setDefaults() {
        PROPERTIES.setProperty("lastSource", "");
        PROPERTIES.setProperty("lastCaption", "");
        PROPERTIES.setProperty("corner", "top-right");
        PROPERTIES.setProperty("maxWidth", "180");
        PROPERTIES.setProperty("maxHeight", "120");
        PROPERTIES.setProperty("defaultDurationMs", "10000");
        PROPERTIES.setProperty("videoVolume", "80");
        PROPERTIES.setProperty("videoMuted", "false");
        PROPERTIES.setProperty("toastsEnabled", "true");
    }

    /**
     * Only the four corner names survive trimming; null or anything else, e.g. "center", becomes
     * top-right. Null is mapped before the switch because switching on a null string throws.
     */
    private static String normalizeCorner(String value) {
        return switch (value == null ? "" : value.trim()) {
            case "top-left", "top-right", "bottom-left", "bottom-right" -> value.trim();
            default -> "top-right";
        };
    }
}
