/*
 * Shows image and GIF toasts one at a time in a screen corner chosen by config. enqueue records a
 * pending toast and starts an asynchronous download; the result is attached on the main thread to
 * whichever pending or active toast has the same event id, so a toast may start with a text
 * placeholder and gain its picture later. render runs every frame: it promotes the next pending
 * toast when none is active or the current one has expired, draws it with a fade in and out, then
 * resets shared GUI render state.
 */
package com.belvelix.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class MediaToastRenderer {
    /**
     * Serves as both the default length and the upper limit for any toast.
     */
    private static final int IMAGE_DURATION_MS = 10_000;

    private final Queue<PendingToast> pendingToasts = new ArrayDeque<>();
    private final MediaDownloader downloader = new MediaDownloader();
    private ActiveToast activeToast;

    /**
     * Durations are capped and defaulted: 5 s gives 5000 ms, 30 s is cut to 10000 ms, and 0 or
     * less becomes 10000 ms. If the download finishes after the toast was cleared or has expired,
     * no id matches and the media is discarded.
     */
    public void enqueue(MediaEvent event) {
        int duration = event.durationSeconds() > 0
            ? Math.min(event.durationSeconds() * 1000, IMAGE_DURATION_MS)
            : IMAGE_DURATION_MS;
        pendingToasts.add(new PendingToast(event, System.currentTimeMillis(), duration));
        downloader.load(event).thenAccept(media -> Minecraft.getInstance().execute(() -> {
            for (PendingToast pending : pendingToasts) {
                if (pending.event.id().equals(event.id())) {
                    pending.media = media;
                    return;
                }
            }
            if (activeToast != null && activeToast.event.id().equals(event.id())) {
                activeToast.media = media;
            }
        }));
    }

    public void clear() {
        pendingToasts.clear();
        activeToast = null;
    }

    /**
     * Pending toasts count as active, which is what keeps BelveLixClient's queue waiting behind
     * them.
     */
    public boolean isActive() {
        return activeToast != null || !pendingToasts.isEmpty();
    }

    /**
     * A toast expires only when elapsed time is strictly greater than its duration. Its start time
     * is set at promotion, so time spent waiting in the pending queue does not shorten it.
     */
    public void render(GuiGraphics graphics) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        long now = System.currentTimeMillis();
        if (activeToast == null || now - activeToast.startedAtMs > activeToast.durationMs) {
            PendingToast next = pendingToasts.poll();
            activeToast = next == null
                ? null
                : new ActiveToast(next.event, next.media, now, next.durationMs);
        }
        if (activeToast == null) {
            BelveLixRenderState.resetGuiState();
            return;
        }

        drawToast(graphics, activeToast, now);
        BelveLixRenderState.resetGuiState();
    }

    /**
     * Top-right is the default, and any corner value not matched below also lands there; for
     * example a GUI 480 wide with maxWidth 160 gives x = 480 − 160 − 12 = 308.
     */
    private void drawToast(GuiGraphics graphics, ActiveToast toast, long now) {
        int width = ClientConfig.maxWidth();
        int height = ClientConfig.maxHeight();
        int margin = 12;
        int captionHeight = 22;
        int x = graphics.guiWidth() - width - margin;
        int y = margin;
        if ("bottom-right".equals(ClientConfig.corner())) {
            y = graphics.guiHeight() - height - captionHeight - margin;
        } else if ("top-left".equals(ClientConfig.corner())) {
            x = margin;
        } else if ("bottom-left".equals(ClientConfig.corner())) {
            x = margin;
            y = graphics.guiHeight() - height - captionHeight - margin;
        }

        int alpha = alpha(toast, now);
        // The fade alpha goes in the top byte over a dark grey colour.
        int background = (alpha << 24) | 0x111111;
        graphics.fill(x - 4, y - 4, x + width + 4, y + height + captionHeight, background);
        graphics.renderOutline(x - 4, y - 4, width + 8, height + 26, 0xAAFFFFFF);

        AnimatedMedia media = toast.media;
        if (media != null) {
            // The scaled image is centred in the box, leaving equal bars on the shorter side.
            int[] size = fit(media.width(), media.height(), width, height);
            int imageX = x + (width - size[0]) / 2;
            int imageY = y + (height - size[1]) / 2;
            // Frames are chosen from the toast's start time, so an animation begins when the toast
            // appears, not when it was queued.
            ResourceLocation frame = media.frameFor(toast.startedAtMs);
            if (frame != null) {
                graphics.blit(
                    frame,
                    imageX,
                    imageY,
                    size[0],
                    size[1],
                    0.0F,
                    0.0F,
                    media.width(),
                    media.height(),
                    media.width(),
                    media.height()
                );
            }
        } else {
            // Shown until the download callback fills in media.
            graphics.drawCenteredString(
                Minecraft.getInstance().font,
                Component.literal(label(toast.event)),
                x + width / 2,
                y + height / 2 - 4,
                0xFFFFFFFF
            );
        }

        drawHead(graphics, x, y, width, toast.event.senderId(), toast.event.senderName());
        String caption = toast.event.caption().isBlank() ? label(toast.event) : toast.event.caption();
        drawCaption(graphics, x, y + height + 5, width, caption);
    }

    private static void drawHead(GuiGraphics graphics, int x, int y, int width, UUID senderId, String senderName) {
        PlayerHeadRenderer.draw(graphics, senderId, senderName, x + width - 16, y, 16);
    }

    private static void drawCaption(GuiGraphics graphics, int x, int y, int width, String caption) {
        String text = Minecraft.getInstance().font.plainSubstrByWidth(caption, width);
        graphics.drawCenteredString(Minecraft.getInstance().font, Component.literal(text), x + width / 2, y + 3, 0xFFFFFFFF);
    }

    /**
     * Scales to fit both limits while keeping aspect ratio, and scales up as well: 400×200 into
     * 160×120 uses min(0.4, 0.6) = 0.4, giving 160×80, while 40×40 grows to 120×120; each side is
     * at least 1.
     */
    private static int[] fit(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight) {
        double scale = Math.min((double) maxWidth / sourceWidth, (double) maxHeight / sourceHeight);
        return new int[]{
            Math.max(1, (int) Math.round(sourceWidth * scale)),
            Math.max(1, (int) Math.round(sourceHeight * scale))
        };
    }

    /**
     * Alpha rises from 0 to 210 over the first 300 ms and falls over the last 300 ms; 150 ms in
     * gives 105. The clamp turns the negative values after expiry into 0.
     */
    private static int alpha(ActiveToast toast, long now) {
        long elapsed = now - toast.startedAtMs;
        long remaining = toast.durationMs - elapsed;
        int fade = 300;
        int value = 210;
        if (elapsed < fade) {
            value = (int) (value * ((double) elapsed / fade));
        } else if (remaining < fade) {
            value = (int) (value * ((double) remaining / fade));
        }
        return Math.max(0, Math.min(210, value));
    }

    private static String label(MediaEvent event) {
        return "video".equalsIgnoreCase(event.type()) ? "BelveLix video" : "BelveLix media";
    }

    /**
     * media starts null and is filled by the download callback while the toast waits.
     */
    private static final class PendingToast {
        private final MediaEvent event;
        private final long queuedAtMs;
        private final int durationMs;
        private AnimatedMedia media;

        private PendingToast(MediaEvent event, long queuedAtMs, int durationMs) {
            this.event = event;
            this.queuedAtMs = queuedAtMs;
            this.durationMs = durationMs;
        }
    }

    /**
     * media is copied from the pending entry at promotion, and the callback can still set it here
     * if the download finishes later.
     */
    private static final class ActiveToast {
        private final MediaEvent event;
        private AnimatedMedia media;
        private final long startedAtMs;
        private final int durationMs;

        private ActiveToast(MediaEvent event, AnimatedMedia media, long startedAtMs, int durationMs) {
            this.event = event;
            this.media = media;
            this.startedAtMs = startedAtMs;
            this.durationMs = durationMs;
        }
    }
}
