/*
 * Registers the two media packets and handles the path a shared item takes. A client submits a
 * source, caption and duration; the server trims and clamps them, checks them with
 * ServerModeration, and if they are accepted sends every player a broadcast carrying the sender's
 * name and UUID. Clients pass broadcasts to ClientNetworkBridge. The same trimming and clamping
 * run on both sides, so the limits hold even for packets that never went through sendToServer.
 */
package com.belvelix.minecraft.network;

import com.belvelix.minecraft.server.ServerModeration;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class BelveLixNetwork {
    private static final int MAX_SOURCE_LENGTH = 2048;
    private static final int MAX_CAPTION_LENGTH = 120;

    private BelveLixNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("4");
        registrar.playToServer(
                MediaSubmitPayload.TYPE,
                MediaSubmitPayload.STREAM_CODEC,
                BelveLixNetwork::handleSubmit
        );
        registrar.playToClient(
                MediaBroadcastPayload.TYPE,
                MediaBroadcastPayload.STREAM_CODEC,
                BelveLixNetwork::handleBroadcast
        );
    }

    public static void sendToServer(String source, String caption, int durationSeconds) {
        PacketDistributor.sendToServer(new MediaSubmitPayload(
                clean(source, MAX_SOURCE_LENGTH),
                clean(caption, MAX_CAPTION_LENGTH),
                clampDuration(durationSeconds)
        ));
    }

    /**
     * Broadcasts directly without a submitting player, so there is no real UUID. One is derived
     * from the trimmed name with nameUUIDFromBytes, which gives the same id for the same name
     * every time. This path skips ServerModeration validation.
     */
    public static void broadcastLocal(String source, String caption, int durationSeconds, String senderName) {
        PacketDistributor.sendToAllPlayers(new MediaBroadcastPayload(
                clean(source, MAX_SOURCE_LENGTH),
                clean(caption, MAX_CAPTION_LENGTH),
                broadcastDuration(clean(source, MAX_SOURCE_LENGTH), durationSeconds),
                clean(senderName, 32),
                UUID.nameUUIDFromBytes(clean(senderName, 32).getBytes(StandardCharsets.UTF_8))
        ));
    }

    /**
     * Only payloads that arrive with a ServerPlayer are handled. A rejected submission gets the
     * moderation message sent to its sender alone, and nothing is broadcast.
     */
    private static void handleSubmit(MediaSubmitPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer sender)) {
            return;
        }

        String source = clean(payload.source(), MAX_SOURCE_LENGTH);
        String caption = clean(payload.caption(), MAX_CAPTION_LENGTH);
        int durationSeconds = clampDuration(payload.durationSeconds());

        ServerModeration.ValidationResult validation = ServerModeration.validate(sender, source, validationDuration(source, durationSeconds));
        if (!validation.accepted()) {
            sender.sendSystemMessage(validation.message());
            return;
        }

        MediaBroadcastPayload broadcast = new MediaBroadcastPayload(
                source,
                caption,
                broadcastDuration(source, durationSeconds),
                sender.getGameProfile().getName(),
                sender.getUUID()
        );
        PacketDistributor.sendToAllPlayers(broadcast);
    }

    private static void handleBroadcast(MediaBroadcastPayload payload, IPayloadContext context) {
        ClientNetworkBridge.handleBroadcast(payload);
    }

    /**
     * Null becomes an empty string; otherwise the value is trimmed and then cut to maxLength
     * characters.
     */
    private static String clean(String value, int maxLength) {
        if (value == null) {
            return "";
        }

        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }

    /**
     * Keeps durations between 0 and 300 seconds; for example, -5 becomes 0 and 900 becomes 300.
     */
    private static int clampDuration(int durationSeconds) {
        return Math.max(0, Math.min(durationSeconds, 300));
    }

    /**
     * A video with no duration is sent with the moderation maximum; other items keep their clamped
     * value, so an image sent with 0 stays 0.
     */
    private static int broadcastDuration(String source, int durationSeconds) {
        if (isVideoSource(source) && durationSeconds <= 0) {
            return ServerModeration.maxDurationSeconds();
        }
        return clampDuration(durationSeconds);
    }

    /**
     * Gives moderation a concrete length to check. A video with 0 is checked as the maximum, and
     * any other item with 0 is checked as 10 seconds, even though it is broadcast with 0.
     */
    private static int validationDuration(String source, int durationSeconds) {
        if (isVideoSource(source) && durationSeconds <= 0) {
            return ServerModeration.maxDurationSeconds();
        }
        return durationSeconds <= 0 ? 10 : durationSeconds;
    }

    /**
     * Lowercases the source and removes everything from the first ? or #, so "Clip.MP4?t=3"
     * becomes "clip.mp4" and counts as a video. It matches by file extension or by the listed host
     * names.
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
}
