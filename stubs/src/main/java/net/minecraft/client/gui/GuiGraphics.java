// Stand-in for Minecraft's GuiGraphics: draws nothing and prints each draw call, one a line, on a
// 640x360 GUI.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private final PoseStack pose = new PoseStack();

    public static void record(String drawCall) {
        System.out.println("  " + drawCall);
    }

    public int guiWidth() {
        return GUI_WIDTH;
    }

    public int guiHeight() {
        return GUI_HEIGHT;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill " + minX + " " + minY + " " + maxX + " " + maxY + " " + hex(color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        record("outline " + x + " " + y + " " + width + " " + height + " " + hex(color));
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        record("text \"" + text.getString() + "\" centered " + centerX + " " + y + " " + hex(color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("text \"" + text + "\" " + x + " " + y + " " + hex(color));
        return x + font.width(text);
    }

    /**
     * Prints only the texture, position and size; the UV and texture-size arguments, which
     * Minecraft uses to pick the drawn region, are ignored.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("blit " + texture + " " + x + " " + y + " " + width + " " + height);
    }

    private static String hex(int color) {
        return String.format("#%08x", color);
    }
}
