// Stand-in for Minecraft's SkinManager: no skin server is reached, so every profile gets the
// default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    private static final PlayerSkin DEFAULT = new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png"));

    public CompletableFuture<PlayerSkin> getOrLoad(GameProfile profile) {
        return CompletableFuture.completedFuture(DEFAULT);
    }
}
