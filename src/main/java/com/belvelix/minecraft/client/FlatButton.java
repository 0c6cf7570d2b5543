package com.belvelix.minecraft.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A button drawn flat in the picker screen's colours, the way IntSliderButton draws itself. The
 * accent marks its bottom edge and, when hovered or focused, its outline.
 */
public final class FlatButton extends Button {
    private static final int BACKGROUND = 0xFF202631;
    private static final int ACCENT = 0xFF38BDF8;
    private static final int BORDER = 0xFF354052;
    private static final int TEXT = 0xFFEFF6FF;
    private final int background;
    private final int accent;

    public FlatButton(int x, int y, int width, int height, Component label, OnPress onPress) {
        this(x, y, width, height, label, onPress, BACKGROUND, ACCENT);
    }

    public FlatButton(int x, int y, int width, int height, Component label, OnPress onPress, int background, int accent) {
        super(x, y, width, height, label, onPress, DEFAULT_NARRATION);
        this.background = background;
        this.accent = accent;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + width, y + height, background);
        graphics.fill(x, y + height - 2, x + width, y + height, accent);
        graphics.renderOutline(x, y, width, height, isHoveredOrFocused() ? accent : BORDER);
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2, TEXT);
    }
}
