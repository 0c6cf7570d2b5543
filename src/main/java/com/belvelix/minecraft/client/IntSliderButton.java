/*
 * Integer slider with a flat custom look. The base slider tracks a normalized 0..1 position; this
 * class maps it to and from an integer range, keeps the last mapped integer, hands each new
 * integer to a consumer and rebuilds its label from that integer.
 */
package com.belvelix.minecraft.client;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class IntSliderButton extends AbstractSliderButton {
    private static final int TRACK = 0xFF171B23;
    private static final int TRACK_FILLED = 0xFF38BDF8;
    private static final int BORDER = 0xFF354052;
    private static final int HANDLE = 0xFFEFF6FF;
    private final int min;
    private final int max;
    private final IntConsumer consumer;
    private final IntFunction<Component> labelFactory;
    /**
     * Last integer produced by applyValue, always within min..max.
     */
    private int intValue;

    public IntSliderButton(
            int x,
            int y,
            int width,
            int height,
            int min,
            int max,
            int value,
            IntConsumer consumer,
            IntFunction<Component> labelFactory
    ) {
        // The base class needs the normalized position, which normalize computes before any field
        // is set, hence the static helper.
        super(x, y, width, height, labelFactory.apply(value), normalize(min, max, value));
        this.min = min;
        this.max = max;
        this.consumer = consumer;
        this.labelFactory = labelFactory;
        this.intValue = clamp(value);
    }

    public int intValue() {
        return intValue;
    }

    @Override
    protected void updateMessage() {
        setMessage(labelFactory.apply(intValue));
    }

    @Override
    protected void applyValue() {
        // Maps the 0..1 position back to the range with rounding; e.g. min 120, max 360 at 0.25
        // gives 120 + 60 = 180.
        intValue = clamp((int) Math.round(min + value * (max - min)));
        consumer.accept(intValue);
        updateMessage();
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        int trackY = y + height / 2 - 2;
        // Filled length in pixels; the 6 px handle is centered on it but kept inside the widget,
        // e.g. width 100 at 0.5 gives handleX = x + 47.
        int filled = (int) Math.round(value * width);
        int handleX = x + Math.max(0, Math.min(width - 6, filled - 3));

        graphics.fill(x, y, x + width, y + height, 0xFF202631);
        graphics.renderOutline(x, y, width, height, isHoveredOrFocused() ? 0xFF7DD3FC : BORDER);
        graphics.fill(x + 8, trackY, x + width - 8, trackY + 4, TRACK);
        // The fill starts at the 8 px inset and stays empty at position 0 because its end is
        // floored at that inset.
        graphics.fill(x + 8, trackY, x + Math.max(8, filled), trackY + 4, TRACK_FILLED);
        graphics.fill(handleX, y + 3, handleX + 6, y + height - 3, HANDLE);

        graphics.drawCenteredString(
                Minecraft.getInstance().font,
                getMessage(),
                x + width / 2,
                y + (height - 8) / 2,
                HANDLE
        );
    }

    private int clamp(int value) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * An empty or inverted range returns 0 instead of dividing by zero; e.g. 0..100 with 80 gives
     * 0.8.
     */
    private static double normalize(int min, int max, int value) {
        if (max <= min) {
            return 0.0;
        }
        return (double) (Math.max(min, Math.min(value, max)) - min) / (max - min);
    }
}
