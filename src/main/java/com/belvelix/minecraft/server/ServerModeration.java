/*
 * Keeps server media-moderation settings (muted names, blacklisted substrings, duration and
 * URL-length limits) in a properties file and checks shared-media requests against them. Every
 * public entry point calls `load()` first, directly or through `csvSet`/`setCsv`, which reads the
 * file once into the static `PROPERTIES`. Each setter updates `PROPERTIES` and then `save()`
 * rewrites the whole file. List values are stored as lowercase comma-separated strings and rebuilt
 * into a new `LinkedHashSet` on every read. `validate` logs each accept or reject decision both to
 * the server logger and to a dedicated media log file.
 */
package com.belvelix.minecraft.server;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class ServerModeration {
  private static final Logger LOGGER = LogUtils.getLogger();
  private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("belvelix-server.properties");
  private static final Path LOG_PATH = FMLPaths.GAMEDIR.get().resolve("logs").resolve("belvelix-media.log");
  private static final Properties PROPERTIES = new Properties();
  /**
   * Set once the first load has been attempted, whether it succeeded or not. Later calls reuse the
   * in-memory properties.
   */
  private static boolean loaded;

  private ServerModeration() {
  }

  /**
   * The checks run in a fixed order: mute, scheme, length, duration, blacklist. Only the first
   * failing reason is logged and returned. A null source becomes "", which then fails the HTTP
   * check.
   */
  public static ValidationResult validate(ServerPlayer sender, String source, int durationSeconds) {
    load();
    String senderName = sender.getGameProfile().getName();
    String normalizedSource = source == null ? "" : source.trim();

    // Names are stored lowercased, so the sender name is lowercased before lookup to make muting
    // case-insensitive.
    if (mutedPlayers().contains(senderName.toLowerCase(Locale.ROOT))) {
      logRejected(senderName, normalizedSource, "muted");
      return ValidationResult.reject("You are muted from BelveLix.");
    }

    if (!isHttpUrl(normalizedSource)) {
      logRejected(senderName, normalizedSource, "not_http_url");
      return ValidationResult.reject("BelveLix shared media must use an HTTP/HTTPS URL.");
    }

    // Length is measured after trimming. With the default 2048, a 2049-character URL is rejected.
    if (normalizedSource.length() > maxUrlLength()) {
      logRejected(senderName, normalizedSource, "url_too_long");
      return ValidationResult.reject("BelveLix URL is too long.");
    }

    if (durationSeconds > maxDurationSeconds()) {
      logRejected(senderName, normalizedSource, "duration_too_long");
      return ValidationResult.reject("BelveLix duration is above the server limit.");
    }

    String lowerSource = normalizedSource.toLowerCase(Locale.ROOT);
    String host = host(normalizedSource);
    for (String blocked : blacklist()) {
      String lowerBlocked = blocked.toLowerCase(Locale.ROOT);
      if (!lowerBlocked.isBlank() && (lowerSource.contains(lowerBlocked) || host.contains(lowerBlocked))) {
        logRejected(senderName, normalizedSource, "blacklisted:" + blocked);
        return ValidationResult.reject("This BelveLix URL is blocked by the server.");
      }
    }

    logAccepted(senderName, normalizedSource, durationSeconds);
    return ValidationResult.accept();
  }

  public static Set<String> mutedPlayers() {
    return csvSet("mutedPlayers");
  }

  public static Set<String> blacklist() {
    return csvSet("blacklist");
  }

  public static void addMuted(String playerName) {
    Set<String> values = mutedPlayers();
    values.add(playerName.toLowerCase(Locale.ROOT));
    setCsv("mutedPlayers", values);
  }

  public static void removeMuted(String playerName) {
    Set<String> values = mutedPlayers();
    values.remove(playerName.toLowerCase(Locale.ROOT));
    setCsv("mutedPlayers", values);
  }

  public static void addBlacklist(String value) {
    Set<String> values = blacklist();
    values.add(value.toLowerCase(Locale.ROOT));
    setCsv("blacklist", values);
  }

  public static void removeBlacklist(String value) {
    Set<String> values = blacklist();
    values.remove(value.toLowerCase(Locale.ROOT));
    setCsv("blacklist", values);
  }

  public static int maxDurationSeconds() {
    load();
    return number("maxDurationSeconds", 60);
  }

  public static void maxDurationSeconds(int value) {
    load();
    // Clamps to 1–300, so 500 is stored as 300 and 0 as 1, even if callers skip the command's own
    // bounds.
    PROPERTIES.setProperty("maxDurationSeconds", Integer.toString(Math.max(1, Math.min(value, 300))));
    save();
  }

  public static int maxUrlLength() {
    load();
    return number("maxUrlLength", 2048);
  }

  public static void maxUrlLength(int value) {
    load();
    // Clamps to 64–2048, so 10 is stored as 64.
    PROPERTIES.setProperty("maxUrlLength", Integer.toString(Math.max(64, Math.min(value, 2048))));
    save();
  }

  private static void load() {
    if (loaded) {
      return;
    }
    loaded = true;
    // On first run with no file, the defaults are written out immediately so the file exists for
    // editing.
    if (!Files.exists(CONFIG_PATH)) {
      setDefaults();
      save();
      return;
    }
    try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
      PROPERTIES.load(input);
    } catch (IOException error) {
      LOGGER.warn("Failed to load BelveLix server config", error);
      setDefaults();
    }
  }

  private static void save() {
    try {
      // The whole property set is rewritten each time, so any setter also persists every other
      // current value.
      Files.createDirectories(CONFIG_PATH.getParent());
      try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
        PROPERTIES.store(output, "BelveLix Minecraft server moderation");
      }
    } catch (IOException error) {
      LOGGER.warn("Failed to save BelveLix server config", error);
    }
  }

  private static void setDefaults() {
    PROPERTIES.setProperty("mutedPlayers", "");
    PROPERTIES.setProperty("blacklist", "");
    PROPERTIES.setProperty("maxDurationSeconds", "60");
    PROPERTIES.setProperty("maxUrlLength", "2048");
  }

  private static Set<String> csvSet(String key) {
    load();
    String csv = PROPERTIES.getProperty(key, "");
    // Splits on commas, trims, drops blanks, and collapses duplicates. For example, "a, ,b,a"
    // becomes {a, b}. The result is a new set, so callers can change it freely until they pass it
    // to `setCsv`.
    return Arrays.stream(csv.split(","))
        .map(String::trim)
        .filter(value -> !value.isBlank())
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  private static void setCsv(String key, Set<String> values) {
    load();
    PROPERTIES.setProperty(
        key,
        values.stream()
            .map(String::trim)
            .filter(value -> !value.isBlank())
            .collect(Collectors.joining(","))
    );
    save();
  }

  /**
   * A missing key or unparsable text yields the fallback. For example, "abc" for
   * maxDurationSeconds returns 60.
   */
  private static int number(String key, int fallback) {
    try {
      return Integer.parseInt(PROPERTIES.getProperty(key, Integer.toString(fallback)).trim());
    } catch (NumberFormatException ignored) {
      return fallback;
    }
  }

  /**
   * Only the scheme prefix is checked, case-insensitively. The rest of the URL is not validated
   * here.
   */
  private static boolean isHttpUrl(String source) {
    String lower = source.toLowerCase(Locale.ROOT);
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  /**
   * `getHost()` returns null for URLs without a parsable host, and the resulting exception is
   * caught along with parse errors, giving "".
   */
  private static String host(String source) {
    try {
      return URI.create(source).getHost().toLowerCase(Locale.ROOT);
    } catch (RuntimeException error) {
      return "";
    }
  }

  private static void logAccepted(String senderName, String source, int durationSeconds) {
    logLine("ACCEPT player=" + senderName + " duration=" + durationSeconds + " url=" + source);
  }

  private static void logRejected(String senderName, String source, String reason) {
    logLine("REJECT player=" + senderName + " reason=" + reason + " url=" + source);
  }

  /**
   * The server logger gets the message without a timestamp, while the file line is prefixed with
   * an ISO-8601 instant. A write failure only warns, so validation still completes.
   */
  private static void logLine(String message) {
    String line = "[" + Instant.now() + "] " + message;
    LOGGER.info("[BelveLix] {}", message);
    try {
      Files.createDirectories(LOG_PATH.getParent());
      Files.writeString(LOG_PATH, line + System.lineSeparator(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException error) {
      LOGGER.warn("Failed to write BelveLix media log", error);
    }
  }

  /**
   * An accepted result carries an empty component. A rejection wraps its text as a literal
   * component.
   */
  public record ValidationResult(boolean accepted, Component message) {
    public static ValidationResult accept() {
      return new ValidationResult(true, Component.empty());
    }

    public static ValidationResult reject(String message) {
      return new ValidationResult(false, Component.literal(message));
    }
  }
}
