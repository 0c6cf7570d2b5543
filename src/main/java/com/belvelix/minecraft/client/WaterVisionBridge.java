/*
 * Opens and closes a video overlay in the WaterVision client by looking up its class by name at
 * call time, so this class has no compile-time link to that mod.
 */
package com.belvelix.minecraft.client;

import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Paths;

public final class WaterVisionBridge {
    private WaterVisionBridge() {
    }

    /**
     * Returns false instead of throwing when the class or method is missing or the source is not a
     * valid URI or path.
     */
    public static boolean openOverlay(String source) {
        try {
            Class<?> waterVisionClient = Class.forName("me.srrapero720.watervision.WaterVisionClient");
            Method openOverlay = waterVisionClient.getMethod("openOverlay", URI.class);
            openOverlay.invoke(null, toUri(source));
            return true;
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * Any reflective failure, including a missing class, is ignored.
     */
    public static void closeOverlay() {
        try {
            Class<?> waterVisionClient = Class.forName("me.srrapero720.watervision.WaterVisionClient");
            Method closeOverlay = waterVisionClient.getMethod("closeOverlay");
            closeOverlay.invoke(null);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static URI toUri(String source) {
        if (source.contains("://")) {
            return URI.create(source);
        }

        return Paths.get(source).toUri();
    }
}
