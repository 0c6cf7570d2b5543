/*
 * Plays one video in a corner box of the game screen through a media player library that is
 * reached only by reflection. play creates a fresh player, applies the volume settings, starts the
 * source and records an ActiveVideo. render runs each frame and either tears the video down, draws
 * a loading box, or draws the current frame. The player object, its Method handles and activeVideo
 * are shared state; clear releases the player and nulls both, which stops isActive and render.
 * Reflective failures end in clear, so a player is not left half set up.
 */
package com.belvelix.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL13;

public final class VideoToastRenderer {
    /**
     * play registers the player's texture id under this location, and drawExternalTexture binds
     * the texture by this location.
     */
    private static final ResourceLocation VIDEO_TEXTURE = ResourceLocation.fromNamespaceAndPath("belvelix_minecraft", "dynamic/video_overlay");

    /**
     * Handles to the player's methods, looked up by name in ensurePlayer; they are only used while
     * player is non-null.
     */
    private Object player;
    private Method start;
    private Method preRender;
    private Method texture;
    private Method width;
    private Method height;
    private Method isSafeUse;
    private Method isPlaying;
    private Method isEnded;
    private Method isBroken;
    private Method setVolume;
    private Method setMuteMode;
    private Method release;

    /**
     * Non-null exactly while a video is shown; it holds the caption, the sender and the timing
     * used to stop the video.
     */
    private ActiveVideo activeVideo;

    /**
     * Returns false and clears everything if the library is missing, a method lookup fails, or the
     * source cannot become a URI. The texture id is read right after start and registered under
     * VIDEO_TEXTURE. A durationSeconds of 15 becomes a durationMs of 15000, while zero or a
     * negative value becomes 0, which render treats as no time limit.
     */
    public boolean play(String source, String caption, int durationSeconds, UUID senderId, String senderName) {
        try {
            ensurePlayer();
            applyAudioSettings();
            this.start.invoke(this.player, toUri(source));

            int textureId = (int) this.texture.invoke(this.player);
            Minecraft.getInstance().getTextureManager().register(VIDEO_TEXTURE, new ExternalTexture(textureId));
            this.activeVideo = new ActiveVideo(source, caption, System.currentTimeMillis(), Math.max(0, durationSeconds) * 1000, senderId, senderName);
            return true;
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            clear();
            return false;
        }
    }

    /**
     * Runs from play and again on every render frame, so config changes take effect while a video
     * plays. Either the mute option or disabled toasts mutes the player and forces volume 0;
     * otherwise the configured volume is passed. Does nothing before ensurePlayer has set the
     * handles.
     */
    public void applyAudioSettings() {
        if (this.player == null || this.setVolume == null || this.setMuteMode == null) {
            return;
        }

        try {
            boolean muted = ClientConfig.videoMuted() || !ClientConfig.toastsEnabled();
            this.setVolume.invoke(this.player, muted ? 0 : ClientConfig.videoVolume());
            this.setMuteMode.invoke(this.player, muted);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public boolean isActive() {
        return this.activeVideo != null;
    }

    /**
     * Can be called repeatedly, because release is skipped once player is null. Errors from
     * release are swallowed, so both fields are reset in every case.
     */
    public void clear() {
        if (this.player != null && this.release != null) {
            try {
                this.release.invoke(this.player);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        this.player = null;
        this.activeVideo = null;
    }

    /**
     * Checks run in a fixed order each frame: stop conditions, then readiness, then drawing.
     * Example: with a durationMs of 15000, a frame drawn 15001 ms after the start clears the video
     * even if the player still reports that it is playing.
     */
    public void render(GuiGraphics graphics) {
        if (this.activeVideo == null || this.player == null) {
            return;
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        long now = System.currentTimeMillis();
        try {
            applyAudioSettings();

            // A broken player and an elapsed time limit are checked first, so a stream with no end
            // cannot keep drawing past its limit.
            if ((boolean) this.isBroken.invoke(this.player) || (this.activeVideo.durationMs > 0 && now - this.activeVideo.startedAtMs > this.activeVideo.durationMs)) {
                clear();
                return;
            }

            if ((boolean) this.isEnded.invoke(this.player)) {
                clear();
                return;
            }

            // Until the player reports that it is usable and playing, a placeholder with the same
            // background, head and caption is shown.
            if (!(boolean) this.isSafeUse.invoke(this.player) || !(boolean) this.isPlaying.invoke(this.player)) {
                drawLoading(graphics);
                return;
            }

            this.preRender.invoke(this.player);
            drawVideo(graphics);
        } catch (ReflectiveOperationException ignored) {
            clear();
        } finally {
            // Runs on every exit path, including the early returns after clear, so GUI render
            // state is restored every frame.
            BelveLixRenderState.resetGuiState();
        }
    }

    /**
     * Releases any previous player before creating a new one. The new player is built from the
     * library's factory with the Minecraft client as its Executor, and every method handle is
     * resolved again.
     */
    private void ensurePlayer() throws ReflectiveOperationException {
        if (this.player != null) {
            this.release.invoke(this.player);
        }

        Class<?> playerApi = Class.forName("org.watermedia.api.player.PlayerAPI");
        Method getFactory = playerApi.getMethod("getFactory");
        Object factory = getFactory.invoke(null);

        Class<?> videoPlayer = Class.forName("org.watermedia.api.player.videolan.VideoPlayer");
        Constructor<?> constructor = videoPlayer.getConstructor(Class.forName("org.watermedia.videolan4j.factory.MediaPlayerFactory"), Executor.class);
        this.player = constructor.newInstance(factory, Minecraft.getInstance());

        this.start = videoPlayer.getMethod("start", URI.class);
        this.preRender = videoPlayer.getMethod("preRender");
        this.texture = videoPlayer.getMethod("texture");
        this.width = videoPlayer.getMethod("width");
        this.height = videoPlayer.getMethod("height");
        this.isSafeUse = videoPlayer.getMethod("isSafeUse");
        this.isPlaying = videoPlayer.getMethod("isPlaying");
        this.isEnded = videoPlayer.getMethod("isEnded");
        this.isBroken = videoPlayer.getMethod("isBroken");
        this.setVolume = videoPlayer.getMethod("setVolume", int.class);
        this.setMuteMode = videoPlayer.getMethod("setMuteMode", boolean.class);
        this.release = videoPlayer.getMethod("release");
    }

    /**
     * Scales the video into the configured box, keeping its aspect ratio, and centres it. Then it
     * draws a dark background, an outline, the frame, the sender's head and the caption strip.
     * Example: a 1920x1080 video in a 200x150 box fits to 200x113, so imageY is the box y plus
     * (150-113)/2, which is 18. The background reaches 22 pixels below the box to hold the caption
     * drawn at maxHeight + 5.
     */
    private void drawVideo(GuiGraphics graphics) throws ReflectiveOperationException {
        // Width and height are floored at 1, so fit never divides by zero.
        int videoWidth = Math.max(1, (int) this.width.invoke(this.player));
        int videoHeight = Math.max(1, (int) this.height.invoke(this.player));
        int maxWidth = ClientConfig.maxWidth();
        int maxHeight = ClientConfig.maxHeight();
        int[] size = fit(videoWidth, videoHeight, maxWidth, maxHeight);
        int[] position = position(graphics, maxWidth, maxHeight);
        int imageX = position[0] + ((maxWidth - size[0]) / 2);
        int imageY = position[1] + ((maxHeight - size[1]) / 2);

        graphics.fill(position[0] - 4, position[1] - 4, position[0] + maxWidth + 4, position[1] + maxHeight + 22, 0xD5111111);
        graphics.renderOutline(position[0] - 4, position[1] - 4, maxWidth + 8, maxHeight + 26, 0xAAFFFFFF);
        drawExternalTexture(graphics, imageX, imageY, size[0], size[1]);
        drawHead(graphics, position[0], position[1], maxWidth, this.activeVideo.senderId, this.activeVideo.senderName);
        drawCaption(graphics, position[0], position[1] + maxHeight + 5, maxWidth, this.activeVideo.caption);
    }

    /**
     * Follows drawVideo's layout without the outline or the image, and puts a fixed label where
     * the video would be.
     */
    private void drawLoading(GuiGraphics graphics) {
        int[] position = position(graphics, ClientConfig.maxWidth(), ClientConfig.maxHeight());
        graphics.fill(position[0] - 4, position[1] - 4, position[0] + ClientConfig.maxWidth() + 4, position[1] + ClientConfig.maxHeight() + 22, 0xD5111111);
        graphics.drawCenteredString(Minecraft.getInstance().font, Component.literal("BelveLix video"), position[0] + ClientConfig.maxWidth() / 2, position[1] + ClientConfig.maxHeight() / 2 - 4, 0xFFFFFFFF);
        drawHead(graphics, position[0], position[1], ClientConfig.maxWidth(), this.activeVideo.senderId, this.activeVideo.senderName);
        drawCaption(graphics, position[0], position[1] + ClientConfig.maxHeight() + 5, ClientConfig.maxWidth(), this.activeVideo.caption);
    }

    /**
     * Draws a 16-pixel head in the top-right corner of the box, overlapping the video area.
     */
    private static void drawHead(GuiGraphics graphics, int x, int y, int width, UUID senderId, String senderName) {
        PlayerHeadRenderer.draw(graphics, senderId, senderName, x + width - 16, y, 16);
    }

    /**
     * A null or blank caption draws nothing; a longer caption is cut to the pixel width of the
     * box, not wrapped.
     */
    private static void drawCaption(GuiGraphics graphics, int x, int y, int width, String caption) {
        if (caption == null || caption.isBlank()) {
            return;
        }

        String text = Minecraft.getInstance().font.plainSubstrByWidth(caption, width);
        graphics.drawCenteredString(Minecraft.getInstance().font, Component.literal(text), x + width / 2, y + 3, 0xFFFFFFFF);
    }

    /**
     * Takes the smaller of the two scale factors so that both sides fit, with a result of at least
     * 1x1. Example: min(200/1920, 150/1080) is about 0.104, which gives 200 and 112.5, rounded to
     * 113.
     */
    private static int[] fit(int sourceWidth, int sourceHeight, int maxWidth, int maxHeight) {
        double scale = Math.min((double) maxWidth / sourceWidth, (double) maxHeight / sourceHeight);
        return new int[] {Math.max(1, (int) Math.round(sourceWidth * scale)), Math.max(1, (int) Math.round(sourceHeight * scale))};
    }

    /**
     * Draws the registered video texture as one quad with the position-texture shader, then
     * restores the texture that was bound to unit 0 before.
     */
    private static void drawExternalTexture(GuiGraphics graphics, int x, int y, int width, int height) {
        int previousTexture = RenderSystem.getShaderTexture(0);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, VIDEO_TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        Matrix4f matrix = graphics.pose().last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // V goes from 0 at the top edge to 1 at the bottom edge. The vertices run bottom-left,
        // bottom-right, top-right, top-left.
        buffer.addVertex(matrix, x, y + height, 0.0F).setUv(0.0F, 1.0F);
        buffer.addVertex(matrix, x + width, y + height, 0.0F).setUv(1.0F, 1.0F);
        buffer.addVertex(matrix, x + width, y, 0.0F).setUv(1.0F, 0.0F);
        buffer.addVertex(matrix, x, y, 0.0F).setUv(0.0F, 0.0F);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.setShaderTexture(0, previousTexture);
        BelveLixRenderState.resetGuiState();
    }

    /**
     * Returns the top-left corner of the box with a 12-pixel margin; an unknown corner value falls
     * back to top-right. The bottom corners lift the box a further 26 pixels to make room for the
     * frame and caption strip. Example: a guiWidth of 480 and a width of 200 give x = 268.
     */
    private static int[] position(GuiGraphics graphics, int width, int height) {
        int margin = 12;
        int x = graphics.guiWidth() - width - margin;
        int y = margin;

        switch (ClientConfig.corner()) {
            case "bottom-right" -> y = graphics.guiHeight() - height - margin - 26;
            case "top-left" -> x = margin;
            case "bottom-left" -> {
                x = margin;
                y = graphics.guiHeight() - height - margin - 26;
            }
            default -> {
            }
        }

        return new int[] {x, y};
    }

    /**
     * Text containing "://" is parsed as a URI; anything else is treated as a local file path. Bad
     * input throws IllegalArgumentException (InvalidPathException is a subclass), which play
     * catches.
     */
    private static URI toUri(String source) {
        if (source.contains("://")) {
            return URI.create(source);
        }

        return Paths.get(source).toUri();
    }

    /**
     * startedAtMs is wall-clock milliseconds, compared with System.currentTimeMillis in render.
     */
    private record ActiveVideo(String source, String caption, long startedAtMs, int durationMs, UUID senderId, String senderName) {
    }
}
