/*
 * Client-to-server packet with the raw source, caption and requested duration of one media item,
 * encoded in order as two UTF-8 strings and a VarInt. The codec applies no length or range limits
 * of its own; BelveLixNetwork.handleSubmit applies them after decoding.
 */
package com.belvelix.minecraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MediaSubmitPayload(String source, String caption, int durationSeconds) implements CustomPacketPayload {
    public static final Type<MediaSubmitPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belvelix_minecraft", "media_submit"));

    /**
     * Decoding builds the record through its canonical constructor, with the three values in the
     * order they were written.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MediaSubmitPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            MediaSubmitPayload::source,
            ByteBufCodecs.STRING_UTF8,
            MediaSubmitPayload::caption,
            ByteBufCodecs.VAR_INT,
            MediaSubmitPayload::durationSeconds,
            MediaSubmitPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
