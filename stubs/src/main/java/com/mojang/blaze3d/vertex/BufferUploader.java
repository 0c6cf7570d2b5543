// Stand-in for Minecraft's BufferUploader: prints the textured quad that would be drawn.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector3f;

public final class BufferUploader {
    private BufferUploader() {
    }

    /**
     * Prints the texture id and bounding box, where Minecraft would upload and draw the mesh.
     */
    public static void drawWithShader(MeshData mesh) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Vector3f position : mesh.positions()) {
            minX = Math.min(minX, position.x);
            minY = Math.min(minY, position.y);
            maxX = Math.max(maxX, position.x);
            maxY = Math.max(maxY, position.y);
        }
        GuiGraphics.record("quad texture=" + RenderSystem.getShaderTexture(0) + " " + (int) minX + " " + (int) minY + " " + (int) maxX + " " + (int) maxY);
    }
}
