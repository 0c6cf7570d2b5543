// Stand-in for Minecraft's PlayerSkin: the skin texture's id.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture) {
}
