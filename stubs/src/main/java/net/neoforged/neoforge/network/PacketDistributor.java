// Stand-in for NeoForge's PacketDistributor: sends each payload through its registered codec into a
// byte buffer and back, then runs the receiving side's handler (the server's, with the sending
// player; the client's, where this process has a client in a world).
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance().getConnection() : null;
        if (connection == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        deliver(PayloadRegistrar.TO_SERVER, payload, connection.getServerPlayer());
        for (CustomPacketPayload next : payloads) {
            deliver(PayloadRegistrar.TO_SERVER, next, connection.getServerPlayer());
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Only this process's own client player receives it, or no one; NeoForge sends to every
        // player connected to the server.
        Player client = FMLEnvironment.dist == Dist.CLIENT && Minecraft.getInstance().getConnection() != null ? Minecraft.getInstance().player : null;
        deliver(PayloadRegistrar.TO_CLIENT, payload, client);
        for (CustomPacketPayload next : payloads) {
            deliver(PayloadRegistrar.TO_CLIENT, next, client);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> handlers, CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) handlers.get(payload.type());
        if (registration == null) {
            throw new UnsupportedOperationException("No handler is registered for payload " + payload.type().id());
        }
        // Encodes and decodes in memory and runs the handler at once, where NeoForge sends the
        // bytes over each connection.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        if (receiver != null) {
            registration.handler().handle(received, () -> receiver);
        }
    }
}
