// Stand-in for Minecraft's PlayerFaceRenderer: prints the face that would be drawn.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public final class PlayerFaceRenderer {
    private PlayerFaceRenderer() {
    }

    public static void draw(GuiGraphics graphics, PlayerSkin skin, int x, int y, int size) {
        GuiGraphics.record("face " + skin.texture() + " " + x + " " + y + " " + size);
    }
}
