package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belvelix.minecraft.client.AnimatedMedia;
import com.belvelix.minecraft.network.MediaBroadcastPayload;
import com.belvelix.minecraft.network.MediaSubmitPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class MediaRulesTest {
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }

    @Test
    void payloadsComeThroughTheirCodecsUnchanged() {
        MediaSubmitPayload submit = new MediaSubmitPayload("https://example.com/größe.png", "🎉 " + "x".repeat(200), 300);
        assertEquals(submit, roundTrip(MediaSubmitPayload.STREAM_CODEC, submit));
        MediaBroadcastPayload broadcast = new MediaBroadcastPayload("https://example.com/a.mp4", "", 0, "Dev", UUID.randomUUID());
        assertEquals(broadcast, roundTrip(MediaBroadcastPayload.STREAM_CODEC, broadcast));
    }

    @Test
    void frameForLoopsOverTheSummedDelays() {
        ResourceLocation first = ResourceLocation.fromNamespaceAndPath("belvelix_minecraft", "first");
        ResourceLocation second = ResourceLocation.fromNamespaceAndPath("belvelix_minecraft", "second");
        AnimatedMedia media = new AnimatedMedia(List.of(new AnimatedMedia.Frame(first, 100), new AnimatedMedia.Frame(second, 200)), 1, 1);
        long now = System.currentTimeMillis();
        assertEquals(first, media.frameFor(now - 350));
        assertEquals(second, media.frameFor(now - 150));
        assertEquals(first, media.frameFor(now + 250));
        assertEquals(first, new AnimatedMedia(List.of(new AnimatedMedia.Frame(first, 0), new AnimatedMedia.Frame(second, 0)), 1, 1).frameFor(now - 999));
        assertNull(new AnimatedMedia(List.of(), 0, 0).frameFor(now));
    }
}
