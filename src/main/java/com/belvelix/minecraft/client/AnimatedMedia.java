/*
 * Holds textured frames with per-frame delays and picks the frame to show now by looping elapsed
 * wall-clock time over the summed delays.
 */
package com.belvelix.minecraft.client;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record AnimatedMedia(List<Frame> frames, int width, int height) {
    public ResourceLocation frameFor(long startedAtMs) {
        if (frames.isEmpty()) {
            return null;
        }

        int total = 0;
        for (Frame frame : frames) {
            total += frame.delayMs();
        }
        if (total <= 0) {
            return frames.getFirst().texture();
        }

        // floorMod keeps elapsed in [0, total) even for a future start; e.g. delays 100 and 200
        // with 250 ms elapsed select the second frame.
        long elapsed = Math.floorMod(System.currentTimeMillis() - startedAtMs, total);
        int cursor = 0;
        for (Frame frame : frames) {
            cursor += frame.delayMs();
            if (elapsed < cursor) {
                return frame.texture();
            }
        }
        return frames.getLast().texture();
    }

    public record Frame(ResourceLocation texture, int delayMs) {
    }
}
