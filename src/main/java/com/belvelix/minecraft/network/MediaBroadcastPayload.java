/*
 * Server-to-client packet describing one media item to show: the duration already decided by the
 * server, plus the sender's name and UUID. Its codec writes the fields in declaration order, as
 * UTF-8 strings and a VarInt.
 */
package com.belvelix.minecraft.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MediaBroadcastPayload(
        String source,
        String caption,
        int durationSeconds,
        String senderName,
        UUID senderId
) implements CustomPacketPayload {
    public static final Type<MediaBroadcastPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belvelix_minecraft", "media_broadcast"));

    /**
     * The UUID is sent as text and parsed back with UUID.fromString, so a malformed string makes
     * decoding throw IllegalArgumentException. The order of fields here sets the wire layout, so
     * both sides must use the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MediaBroadcastPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            MediaBroadcastPayload::source,
            ByteBufCodecs.STRING_UTF8,
            MediaBroadcastPayload::caption,
            ByteBufCodecs.VAR_INT,
            MediaBroadcastPayload::durationSeconds,
            ByteBufCodecs.STRING_UTF8,
            MediaBroadcastPayload::senderName,
            ByteBufCodecs.STRING_UTF8,
            payload -> payload.senderId().toString(),
            (source, caption, durationSeconds, senderName, senderId) -> new MediaBroadcastPayload(source, caption, durationSeconds, senderName, UUID.fromString(senderId))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
