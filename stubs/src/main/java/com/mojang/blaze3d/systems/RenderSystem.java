// Stand-in for Minecraft's RenderSystem: keeps the bound shader textures; nothing else, as no GPU is touched.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final int[] SHADER_TEXTURES = new int[12];

    private RenderSystem() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static int getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        AbstractTexture registered = Minecraft.getInstance().getTextureManager().getTexture(texture);
        SHADER_TEXTURES[unit] = registered == null ? 0 : registered.getId();
    }

    public static void setShaderTexture(int unit, int textureId) {
        SHADER_TEXTURES[unit] = textureId;
    }

    /**
     * Does nothing here, while Minecraft's RenderSystem stores the shader that the next draw uses;
     * only bound texture ids are kept.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void activeTexture(int texture) {
    }
}
