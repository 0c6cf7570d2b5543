/*
 * Client-side hub for media toasts: it loads the config, registers listeners on the game and mod
 * event buses, and sends every media request into one FIFO queue of MediaEvent records. The
 * requests come from the /belvelix commands, from playMedia and from receiveFromServer. That queue
 * is drained only from the GUI render callback, and only while neither the image toast renderer
 * nor the video renderer reports itself active, so items show one after another in arrival order.
 * Videos are offered to the video renderer first and fall back to a toast if it declines. A world
 * change, switching toasts off, or the clear command empties the queue and both renderers
 * together.
 */
package com.belvelix.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.belvelix.minecraft.network.BelveLixNetwork;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class BelveLixClient {
    /**
     * Both renderers are single shared instances; startNextQueuedMedia reads their isActive state
     * to decide whether the queue may advance.
     */
    private static final MediaToastRenderer TOAST_RENDERER = new MediaToastRenderer();
    private static final VideoToastRenderer VIDEO_RENDERER = new VideoToastRenderer();
    /**
     * Events wait here until a renderer takes them; startNextQueuedMedia removes at most one per
     * call, and clearMedia empties it.
     */
    private static final Queue<MediaEvent> MEDIA_QUEUE = new ArrayDeque<>();
    /**
     * Last seen world, compared only by reference on each tick; it starts null, so ticks on the
     * title screen with no world do not trigger a clear.
     */
    private static Object activeLevel;
    /**
     * Defaults are V and N; both mappings are registered in onRegisterKeyMappings and polled in
     * onClientTick.
     */
    private static final KeyMapping OPEN_SCREEN_KEY = new KeyMapping(
        "key.belvelix_minecraft.open",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_V,
        "key.categories.belvelix_minecraft"
    );
    private static final KeyMapping TOGGLE_TOASTS_KEY = new KeyMapping(
        "key.belvelix_minecraft.toggle_toasts",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_N,
        "key.categories.belvelix_minecraft"
    );

    private BelveLixClient() {
    }

    /**
     * Config is loaded before any listener is added, so the first render or tick already reads
     * stored values; key mappings go on the mod bus because RegisterKeyMappingsEvent is fired
     * there, not on NeoForge.EVENT_BUS.
     */
    public static void init() {
        ClientConfig.load();
        NeoForge.EVENT_BUS.addListener(BelveLixClient::onRenderGui);
        NeoForge.EVENT_BUS.addListener(BelveLixClient::onRegisterClientCommands);
        NeoForge.EVENT_BUS.addListener(BelveLixClient::onClientTick);
        ModLoadingContext.get().getActiveContainer().getEventBus().addListener(BelveLixClient::onRegisterKeyMappings);
    }

    /**
     * While toasts are disabled nothing is drawn and the queue does not advance; otherwise the
     * next item is started before drawing so it can appear in the same frame.
     */
    private static void onRenderGui(RenderGuiEvent.Post event) {
        if (!ClientConfig.toastsEnabled()) {
            return;
        }
        startNextQueuedMedia();
        TOAST_RENDERER.render(event.getGuiGraphics());
        VIDEO_RENDERER.render(event.getGuiGraphics());
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SCREEN_KEY);
        event.register(TOGGLE_TOASTS_KEY);
    }

    /**
     * Any change of the level reference, including leaving a world, where it becomes null, clears
     * all media before key input is handled.
     */
    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Drop queued and playing media whenever the world changes.
        if (activeLevel != minecraft.level) {
            clearMedia();
            activeLevel = minecraft.level;
        }
        // consumeClick is looped to use up every press from this tick; presses made while another
        // screen is open are consumed and discarded, not kept for later.
        while (OPEN_SCREEN_KEY.consumeClick()) {
            if (minecraft.screen == null) {
                openScreen();
            }
        }
        while (TOGGLE_TOASTS_KEY.consumeClick()) {
            toggleToasts();
        }
    }

    /**
     * /belvelix and /belvelix open open the picker; show, send, clear, skip and test act on media.
     * The greedy string argument takes the rest of the line as the source.
     */
    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("belvelix")
                .executes(context -> {
                    openScreen();
                    return 1;
                })
                .then(Commands.literal("open")
                    .executes(context -> {
                        openScreen();
                        return 1;
                    }))
                .then(Commands.literal("show")
                    .then(Commands.argument("source", StringArgumentType.greedyString())
                        .executes(context -> {
                            String source = StringArgumentType.getString(context, "source");
                            // Captions are empty here and the duration comes from the source, so
                            // "clip.mp4" gets 0 and "pic.png" gets 10.
                            playMedia(source, "", durationForSource(source));
                            context.getSource().sendSuccess(() -> Component.literal("BelveLix media queued"), false);
                            return 1;
                        })))
                .then(Commands.literal("send")
                    .then(Commands.argument("source", StringArgumentType.greedyString())
                        .executes(context -> {
                            String source = StringArgumentType.getString(context, "source");
                            sendMediaToServer(source, "", durationForSource(source));
                            context.getSource().sendSuccess(() -> Component.literal("BelveLix media sent to server"), false);
                            return 1;
                        })))
                .then(Commands.literal("clear")
                    .executes(context -> {
                        clearMedia();
                        context.getSource().sendSuccess(() -> Component.literal("BelveLix overlay cleared"), false);
                        return 1;
                    }))
                .then(Commands.literal("skip")
                    .executes(context -> {
                        skipCurrentMedia();
                        context.getSource().sendSuccess(() -> Component.literal("BelveLix media skipped locally"), false);
                        return 1;
                    }))
                .then(Commands.literal("test")
                    .then(Commands.literal("image")
                        .executes(context -> {
                            // Test events have an empty URL, so isVideoSource is false and even
                            // the video test goes to the toast renderer, which labels it "BelveLix
                            // video" from its type.
                            enqueueMedia(new MediaEvent("test-image", "image", "", "BelveLix image test", "", 5, "", null));
                            context.getSource().sendSuccess(() -> Component.literal("BelveLix image test queued"), false);
                            return 1;
                        }))
                    .then(Commands.literal("video")
                        .executes(context -> {
                            enqueueMedia(new MediaEvent("test-video", "video", "", "BelveLix video test", "", 5, "", null));
                            context.getSource().sendSuccess(() -> Component.literal("BelveLix video test queued"), false);
                            return 1;
                        })))
        );
    }

    /**
     * Screen changes are posted to the main thread with execute, so this can be called from
     * command handlers or other threads.
     */
    public static void openScreen() {
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().setScreen(new MediaPickerScreen()));
    }

    public static void playMedia(String source, String caption, int durationSeconds) {
        displayMedia(source, caption, durationSeconds, true);
    }

    /**
     * With saveFormValues false, disabled toasts are ignored silently and the picker's last source
     * and caption are left alone. The type is "video" if isVideoSource matches, otherwise "gif" or
     * "image" from mediaType.
     */
    private static void displayMedia(String source, String caption, int durationSeconds, boolean saveFormValues) {
        if (!ClientConfig.toastsEnabled()) {
            if (saveFormValues) {
                chat("BelveLix: toasts are disabled");
            }
            return;
        }
        String trimmed = source == null ? "" : source.trim();
        if (trimmed.isBlank()) {
            chat("BelveLix: no media source");
            return;
        }
        if (saveFormValues) {
            ClientConfig.lastSource(trimmed);
            ClientConfig.lastCaption(caption);
        }
        enqueueMedia(new MediaEvent(
            "local-" + System.currentTimeMillis(),
            isVideoSource(trimmed) ? "video" : mediaType(trimmed),
            trimmed,
            caption,
            "",
            durationSeconds,
            "",
            null
        ));
    }

    /**
     * Form values are saved before sending; a non-HTTP source still goes to the server after the
     * warning. Any exception from the network call becomes a chat message instead of escaping the
     * command.
     */
    public static void sendMediaToServer(String source, String caption, int durationSeconds) {
        String trimmed = source == null ? "" : source.trim();
        if (trimmed.isBlank()) {
            chat("BelveLix: no media source");
            return;
        }
        ClientConfig.lastSource(trimmed);
        ClientConfig.lastCaption(caption);
        if (!isNetworkShareable(trimmed)) {
            chat("BelveLix: local paths only work on your PC. Use an HTTP/HTTPS URL for other players.");
        }
        try {
            BelveLixNetwork.sendToServer(trimmed, caption, durationSeconds);
        } catch (Exception error) {
            chat("BelveLix: server sync failed. Does the server have the mod?");
        }
    }

    /**
     * A blank caption is replaced with the sender's name, so a null caption from sender "Steve"
     * shows "Sent by Steve"; when toasts are off, server media is dropped, not kept.
     */
    public static void receiveFromServer(String source, String caption, int durationSeconds, String senderName, UUID senderId) {
        if (!ClientConfig.toastsEnabled()) {
            return;
        }
        String displayCaption = caption == null || caption.isBlank() ? "Sent by " + senderName : caption;
        displayMediaFromServer(source, displayCaption, durationSeconds, senderName, senderId);
    }

    /**
     * Blank sources are skipped without a message; sender id and name ride along so the toast can
     * draw the sender's head.
     */
    private static void displayMediaFromServer(String source, String caption, int durationSeconds, String senderName, UUID senderId) {
        String trimmed = source == null ? "" : source.trim();
        if (trimmed.isBlank()) {
            return;
        }
        enqueueMedia(new MediaEvent(
            "remote-" + System.currentTimeMillis(),
            isVideoSource(trimmed) ? "video" : mediaType(trimmed),
            trimmed,
            caption,
            "",
            durationSeconds,
            senderName,
            senderId
        ));
    }

    /**
     * Unlike skipCurrentMedia this also empties the queue, so nothing that was waiting plays
     * afterwards.
     */
    public static void clearMedia() {
        MEDIA_QUEUE.clear();
        TOAST_RENDERER.clear();
        VIDEO_RENDERER.clear();
        WaterVisionBridge.closeOverlay();
    }

    /**
     * The queue is kept, so the next waiting item starts on the next rendered frame once both
     * renderers report idle.
     */
    public static void skipCurrentMedia() {
        TOAST_RENDERER.clear();
        VIDEO_RENDERER.clear();
        WaterVisionBridge.closeOverlay();
    }

    public static void applyVideoAudioSettings() {
        VIDEO_RENDERER.applyAudioSettings();
    }

    /**
     * Video sources get 0 and everything else 10; the toast renderer treats 0 as its full
     * 10-second maximum.
     */
    public static int durationForSource(String source) {
        String value = source == null ? "" : source.trim();
        return isVideoSource(value) ? 0 : 10;
    }

    /**
     * The flag is written through ClientConfig; turning toasts off clears everything, so queued
     * items do not reappear when they are turned back on.
     */
    private static void toggleToasts() {
        boolean enabled = !ClientConfig.toastsEnabled();
        ClientConfig.toastsEnabled(enabled);
        if (!enabled) {
            clearMedia();
        }
        chat(enabled ? "BelveLix: toasts enabled" : "BelveLix: toasts disabled");
    }

    private static void enqueueMedia(MediaEvent event) {
        MEDIA_QUEUE.add(event);
    }

    /**
     * Only one item is in play at a time: the toast renderer stays active while it holds any
     * pending or active toast, so the queue waits behind it. A video accepted by play ends the
     * call here; one it declines gets a chat hint and is shown as an ordinary toast.
     */
    private static void startNextQueuedMedia() {
        if (TOAST_RENDERER.isActive() || VIDEO_RENDERER.isActive()) {
            return;
        }
        MediaEvent event = MEDIA_QUEUE.poll();
        if (event == null) {
            return;
        }
        if (isVideoSource(event.url()) && VIDEO_RENDERER.play(
            event.url(),
            event.caption(),
            event.durationSeconds(),
            event.senderId(),
            event.senderName()
        )) {
            return;
        }
        // Videos that the video renderer can't play fall back to a plain toast.
        if (isVideoSource(event.url())) {
            chat("BelveLix: install WaterMedia for direct video playback");
        }
        TOAST_RENDERER.enqueue(event);
    }

    private static String mediaType(String source) {
        // Uses contains, so "pic.gif?size=2" is a gif.
        return source.toLowerCase().contains(".gif") ? "gif" : "image";
    }

    /**
     * The first "?" or "#" and everything after it are stripped before the suffix test, so
     * "Clip.MP4?t=3" becomes "clip.mp4" and counts as video; host patterns are matched anywhere in
     * the string, and null counts as not video.
     */
    private static boolean isVideoSource(String source) {
        String value = source == null ? "" : source.toLowerCase().replaceFirst("[?#].*", "");
        return value.endsWith(".mp4")
            || value.endsWith(".webm")
            || value.endsWith(".mov")
            || value.endsWith(".mkv")
            || value.contains("youtube.com/")
            || value.contains("youtu.be/")
            || value.contains("streamable.com/");
    }

    private static boolean isNetworkShareable(String source) {
        String value = source == null ? "" : source.toLowerCase();
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /**
     * The message is posted to the main thread and dropped when no player exists, for example on
     * the title screen.
     */
    public static void chat(String message) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.execute(() -> {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal(message), false);
            }
        });
    }
}
