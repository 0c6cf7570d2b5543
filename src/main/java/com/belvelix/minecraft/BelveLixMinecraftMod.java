/*
 * Mod entry point: the constructor hooks network registration onto the mod event bus and server
 * command registration onto the global game event bus. Only on a physical client does it then load
 * the client class by name and call its static init, so client-only classes are never linked on a
 * dedicated server.
 */
package com.belvelix.minecraft;

import com.belvelix.minecraft.network.BelveLixNetwork;
import com.belvelix.minecraft.server.BelveLixServerCommands;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(BelveLixMinecraftMod.MOD_ID)
public class BelveLixMinecraftMod {
    public static final String MOD_ID = "belvelix_minecraft";

    public BelveLixMinecraftMod(IEventBus modEventBus) {
        modEventBus.addListener(BelveLixNetwork::register);
        NeoForge.EVENT_BUS.addListener(BelveLixServerCommands::register);

        if (FMLEnvironment.dist == Dist.CLIENT) {
            initClient();
        }
    }

    private static void initClient() {
        try {
            // Reflection rethrows any lookup or invocation failure as a startup error instead of
            // running without a client.
            Class.forName("com.belvelix.minecraft.client.BelveLixClient")
                    .getMethod("init")
                    .invoke(null);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Failed to initialize BelveLix client", error);
        }
    }
}
