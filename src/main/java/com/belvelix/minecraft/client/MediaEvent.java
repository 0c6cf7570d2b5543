/*
 * Immutable description of one media item, built from a JSON object where every missing field gets
 * a fallback.
 */
package com.belvelix.minecraft.client;

import com.google.gson.JsonObject;

import java.util.UUID;

public record MediaEvent(
        String id,
        String type,
        String url,
        String caption,
        String thumbnail,
        int durationSeconds,
        String senderName,
        UUID senderId
) {
    public static MediaEvent fromJson(JsonObject object) {
        // A missing id falls back to the current time in milliseconds; duration is 0 when absent,
        // otherwise at least 1; senderId is always null here.
        return new MediaEvent(
                string(object, "id", Long.toString(System.currentTimeMillis())),
                string(object, "type", "image"),
                string(object, "url", ""),
                string(object, "caption", ""),
                string(object, "thumbnail", ""),
                object.has("duration") ? Math.max(1, object.get("duration").getAsInt()) : 0,
                string(object, "senderName", ""),
                null
        );
    }

    /**
     * Treats JSON null the same as a missing key so the fallback applies.
     */
    private static String string(JsonObject object, String key, String fallback) {
        if (!object.has(key) || object.get(key).isJsonNull()) {
            return fallback;
        }
        return object.get(key).getAsString();
    }
}
