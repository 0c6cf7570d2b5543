/*
 * Shows a centered panel for choosing and playing media: a source field with clear and paste
 * buttons, a caption field, width and volume sliders, corner and mute toggles, and action buttons.
 * init builds the widgets from ClientConfig and render redraws the decorative boxes at positions
 * from the same arithmetic, so both must change together. Slider, corner and mute changes are
 * saved at once. Source and caption are saved only when Preview, Send or Enter submits; the screen
 * then closes and passes the text and a duration to local playback or to the server.
 */
package com.belvelix.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MediaPickerScreen extends Screen {
    /**
     * Cycle order for the corner button; the names match those ClientConfig.corner accepts.
     */
    private static final String[] CORNERS = {"top-left", "top-right", "bottom-left", "bottom-right"};
    private static final int PANEL_COLOR = 0xFF101014;
    private static final int SECTION_COLOR = 0xFF181D26;
    private static final int FIELD_COLOR = 0xFF0B0E13;
    private static final int BORDER_COLOR = 0xFF2D3748;
    private static final int ACCENT_COLOR = 0xFF38BDF8;
    private static final int TEXT_MUTED = 0xFFC7D2E2;
    private static final int TEXT_MAIN = 0xFFECEFF4;

    private EditBox sourceField;
    private EditBox captionField;
    private Button cornerButton;
    private Button muteButton;
    private IntSliderButton sizeSlider;
    private IntSliderButton volumeSlider;
    /**
     * Screen-local copies of corner and mute, seeded from config in init and written back by the
     * toggles and saveForm.
     */
    private String selectedCorner;
    private boolean muted;

    public MediaPickerScreen() {
        super(Component.literal("BelveLix"));
    }

    @Override
    protected void init() {
        // Reread on every init, which Minecraft also runs on resize; toggles have already saved
        // their values, so they survive the rebuild.
        selectedCorner = ClientConfig.corner();
        muted = ClientConfig.videoMuted();

        // Same layout math as render; e.g. a 640 px wide window gives panelWidth 480, left 80,
        // contentLeft 96 and contentWidth 448.
        int panelWidth = panelWidth();
        int left = (width - panelWidth) / 2;
        int top = panelTop();
        int contentLeft = left + 16;
        int contentWidth = panelWidth - 32;

        // Width leaves 118 px for the X (32) and Paste (74) buttons plus two 6 px gaps, which end
        // exactly at the content's right edge.
        sourceField = new EditBox(font, contentLeft, top + 62, contentWidth - 118, 20, Component.literal("URL or local path"));
        sourceField.setMaxLength(2048);
        sourceField.setValue(ClientConfig.lastSource());
        sourceField.setBordered(false);
        sourceField.setTextColor(TEXT_MAIN);
        addRenderableWidget(sourceField);

        addRenderableWidget(new FlatButton(contentLeft + contentWidth - 112, top + 60, 32, 24, Component.literal("X"), button -> sourceField.setValue(""), 0xFF2B1F26, 0xFFFB7185));
        addRenderableWidget(new FlatButton(contentLeft + contentWidth - 74, top + 60, 74, 24, Component.literal("Paste"), button -> pasteClipboard()));

        captionField = new EditBox(font, contentLeft, top + 108, contentWidth, 20, Component.literal("Caption"));
        captionField.setMaxLength(120);
        captionField.setValue(ClientConfig.lastCaption());
        captionField.setBordered(false);
        captionField.setTextColor(TEXT_MAIN);
        addRenderableWidget(captionField);

        int sliderY = top + 164;
        // Two sliders share the row with a 9 px gap; contentWidth 448 gives 219 px each.
        int sliderWidth = (contentWidth - 9) / 2;
        sizeSlider = addRenderableWidget(new IntSliderButton(
                contentLeft,
                sliderY,
                sliderWidth,
                20,
                120,
                360,
                ClientConfig.maxWidth(),
                value -> {
                    ClientConfig.maxWidth(value);
                    // Height follows width at about two thirds with an 80 px floor; e.g. 180 gives
                    // round(118.8) = 119.
                    ClientConfig.maxHeight(Math.max(80, Math.round(value * 0.66F)));
                },
                value -> Component.literal(value + "px")
        ));
        volumeSlider = addRenderableWidget(new IntSliderButton(
                contentLeft + sliderWidth + 9,
                sliderY,
                sliderWidth,
                20,
                0,
                100,
                ClientConfig.videoVolume(),
                value -> {
                    ClientConfig.videoVolume(value);
                    // Pushes the new volume to playback right after saving it.
                    BelveLixClient.applyVideoAudioSettings();
                },
                value -> Component.literal(value + "%")
        ));

        cornerButton = addRenderableWidget(new FlatButton(contentLeft, top + 206, 152, 24, cornerLabel(), button -> cycleCorner()));
        muteButton = addRenderableWidget(new FlatButton(contentLeft + 164, top + 206, 132, 24, muteLabel(), button -> toggleMute()));

        int buttonY = top + 252;
        // Five equal buttons with four 8 px gaps; contentWidth 448 gives 83 px each, and any
        // remainder stays empty on the right.
        int buttonWidth = (contentWidth - 32) / 5;
        addRenderableWidget(new FlatButton(contentLeft, buttonY, buttonWidth, 24, Component.literal("Preview"), button -> submitLocal(), 0xFF163326, 0xFF34D399));
        addRenderableWidget(new FlatButton(contentLeft + buttonWidth + 8, buttonY, buttonWidth, 24, Component.literal("Send"), button -> submitServer(), 0xFF1D2A44, 0xFF60A5FA));
        addRenderableWidget(new FlatButton(contentLeft + (buttonWidth + 8) * 2, buttonY, buttonWidth, 24, Component.literal("Skip"), button -> BelveLixClient.skipCurrentMedia(), 0xFF2A2640, 0xFFC084FC));
        addRenderableWidget(new FlatButton(contentLeft + (buttonWidth + 8) * 3, buttonY, buttonWidth, 24, Component.literal("Clear Queue"), button -> BelveLixClient.clearMedia(), 0xFF332226, 0xFFFB7185));
        addRenderableWidget(new FlatButton(contentLeft + (buttonWidth + 8) * 4, buttonY, buttonWidth, 24, Component.literal("Close"), button -> onClose()));

        // Typing goes straight into the source field when the screen opens.
        setInitialFocus(sourceField);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int panelWidth = panelWidth();
        int left = (width - panelWidth) / 2;
        int top = panelTop();
        int contentLeft = left + 16;
        int contentWidth = panelWidth - 32;

        // Boxes are drawn before super.render so widgets land on top; the 296 px height must match
        // panelTop.
        drawPanel(graphics, left, top, panelWidth, 296, PANEL_COLOR);
        graphics.fill(left, top, left + panelWidth, top + 38, 0xFF121722);
        graphics.fill(left, top + 37, left + panelWidth, top + 38, ACCENT_COLOR);
        drawPanel(graphics, contentLeft - 6, top + 46, contentWidth + 12, 92, SECTION_COLOR);
        // Field boxes are derived from the widgets' own positions, since the edit boxes draw no
        // border.
        drawField(graphics, sourceField.getX() - 6, sourceField.getY() - 4, sourceField.getWidth() + 12, 28);
        drawField(graphics, captionField.getX() - 6, captionField.getY() - 4, captionField.getWidth() + 12, 28);
        drawPanel(graphics, contentLeft - 6, top + 146, contentWidth + 12, 92, SECTION_COLOR);
        int sliderWidth = (contentWidth - 9) / 2;

        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawString(font, "BelveLix", left + 16, top + 10, TEXT_MAIN, false);
        graphics.drawString(font, "Local media or server share", left + 16, top + 23, TEXT_MUTED, false);

        // Labels are drawn after the widgets, each on a panel-colored strip so it reads clearly
        // over the section fill.
        drawLabel(graphics, "Source", contentLeft, top + 50);
        drawLabel(graphics, "Display text", contentLeft, top + 96);
        drawLabel(graphics, "Size", contentLeft, top + 152);
        drawLabel(graphics, "Volume", contentLeft + sliderWidth + 9, top + 152);
        drawLabel(graphics, "Corner", contentLeft, top + 194);
        drawLabel(graphics, "Video", contentLeft + 164, top + 194);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No background layer is drawn behind the panel.
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter or numpad Enter previews locally
        if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
            submitLocal();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void submitLocal() {
        saveForm();
        BelveLixClient.playMedia(sourceField.getValue(), captionField.getValue(), duration());
        // Setting a null screen returns to the game; saveForm has already persisted the inputs.
        Minecraft.getInstance().setScreen(null);
    }

    private void submitServer() {
        saveForm();
        BelveLixClient.sendMediaToServer(sourceField.getValue(), captionField.getValue(), duration());
        Minecraft.getInstance().setScreen(null);
    }

    /**
     * Volume is rewritten from the slider's current value; width needs no save here because its
     * slider callback stores it.
     */
    private void saveForm() {
        ClientConfig.lastSource(sourceField.getValue());
        ClientConfig.lastCaption(captionField.getValue());
        ClientConfig.corner(selectedCorner);
        ClientConfig.videoVolume(volumeSlider.intValue());
        ClientConfig.videoMuted(muted);
    }

    /**
     * An unknown stored corner starts at index 0 and advances to top-right; e.g. bottom-right (3)
     * wraps to top-left via (3 + 1) % 4 = 0.
     */
    private void cycleCorner() {
        int index = 0;
        for (int i = 0; i < CORNERS.length; i++) {
            if (CORNERS[i].equals(selectedCorner)) {
                index = i;
                break;
            }
        }
        selectedCorner = CORNERS[(index + 1) % CORNERS.length];
        ClientConfig.corner(selectedCorner);
        cornerButton.setMessage(cornerLabel());
    }

    /**
     * Ignores empty or blank clipboard text so a stray paste doesn't wipe the field.
     */
    private void pasteClipboard() {
        String clipboard = Minecraft.getInstance().keyboardHandler.getClipboard();
        if (clipboard != null && !clipboard.isBlank()) {
            sourceField.setValue(clipboard.trim());
        }
    }

    private void toggleMute() {
        muted = !muted;
        ClientConfig.videoMuted(muted);
        BelveLixClient.applyVideoAudioSettings();
        muteButton.setMessage(muteLabel());
    }

    private Component muteLabel() {
        return Component.literal(muted ? "Video: muted" : "Video: sound");
    }

    /**
     * Any unrecognized value shows as Top right, matching ClientConfig's fallback corner.
     */
    private Component cornerLabel() {
        return Component.literal(switch (selectedCorner) {
            case "top-left" -> "Top left";
            case "bottom-left" -> "Bottom left";
            case "bottom-right" -> "Bottom right";
            default -> "Top right";
        });
    }

    private int duration() {
        return BelveLixClient.durationForSource(sourceField.getValue());
    }

    /**
     * Leaves at least a 16 px margin on each side when the window is narrower than 512 px.
     */
    private int panelWidth() {
        return Math.min(480, width - 32);
    }

    /**
     * Centers the 296 px panel vertically but keeps it at least 12 px from the top; a 250 px tall
     * window gives 12.
     */
    private int panelTop() {
        return Math.max(12, (height - 296) / 2);
    }

    private static void drawPanel(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + height, color);
        graphics.renderOutline(x, y, width, height, BORDER_COLOR);
    }

    private static void drawField(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, FIELD_COLOR);
        graphics.renderOutline(x, y, width, height, 0xFF3A4454);
    }

    private static void drawLabel(GuiGraphics graphics, String text, int x, int y) {
        // Backdrop reaches 2 px beyond the text on each side and spans the font's 9 px height plus
        // 1 px above.
        graphics.fill(x - 2, y - 1, x + Minecraft.getInstance().font.width(text) + 2, y + 9, PANEL_COLOR);
        graphics.drawString(Minecraft.getInstance().font, text, x, y, TEXT_MUTED, false);
    }
}
