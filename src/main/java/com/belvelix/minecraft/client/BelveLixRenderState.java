package com.belvelix.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Custom drawing changes global render state. This puts the GUI defaults back so whatever draws
 * next is not tinted or blended by it.
 */
final class BelveLixRenderState {
    private BelveLixRenderState() {
    }

    static void resetGuiState() {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }
}
