/*
 * Passes a received broadcast to the client code, on the physical client only. It finds the client
 * class and its receiveFromServer method by name, so this class has no compile-time link to them.
 */
package com.belvelix.minecraft.network;

import java.lang.reflect.Method;
import java.util.UUID;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public final class ClientNetworkBridge {
    private ClientNetworkBridge() {
    }

    public static void handleBroadcast(MediaBroadcastPayload payload) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        try {
            Class<?> clientClass = Class.forName("com.belvelix.minecraft.client.BelveLixClient");
            Method receiveFromServer = clientClass.getMethod("receiveFromServer", String.class, String.class, int.class, String.class, UUID.class);
            // A failed lookup, or an exception thrown inside receiveFromServer (which arrives as
            // InvocationTargetException), is rethrown wrapped in IllegalStateException.
            receiveFromServer.invoke(null, payload.source(), payload.caption(), payload.durationSeconds(), payload.senderName(), payload.senderId());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to display BelveLix media broadcast", exception);
        }
    }
}
