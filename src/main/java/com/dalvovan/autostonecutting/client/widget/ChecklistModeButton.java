package com.dalvovan.autostonecutting.client.widget;

import com.mojang.blaze3d.systems.RenderSystem;
import com.simibubi.create.AllKeys;
import com.simibubi.create.foundation.gui.AllGuiTextures;

import java.util.List;

import net.createmod.catnip.gui.widget.AbstractSimiWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A button with a centred text label, drawn at {@link #SCALE} of its nominal design size. The
 * button texture is stretched horizontally while its corner caps keep their native width.
 */
public class ChecklistModeButton extends AbstractSimiWidget {

    /** The size the buttons are drawn at, as a fraction of their nominal design size. */
    public static final float SCALE = 0.845f;

    /** The nominal design height; scaled by {@link #SCALE} when drawn. */
    public static final int DESIGN_HEIGHT = 18;

    /** The nominal gap between adjacent buttons; scaled by {@link #SCALE} when drawn. */
    public static final int DESIGN_GAP = 4;

    /**
     * The GUI sheet's size, passed to blit so that u and v map into a 256x256 texture.
     */
    private static final int TEXTURE_SIZE = 256;
    /**
     * Native width of each corner cap in texture pixels. When drawing, it is clamped to half the
     * texture width.
     */
    private static final int CAP = 6;
    private static final int ACTIVE_COLOR = 0xFFF8F8EC;
    private static final int INACTIVE_COLOR = 0xFF9C9C9C;

    private Component label;
    private boolean green;
    private final int designWidth;

    /** The button's scaled size for a nominal {@code designWidth}. */
    public static int scaled(int designWidth) {
        // Rounded and clamped to at least 1, so the widget never gets a zero size. For example,
        // 100 * 0.845 = 84.5 rounds to 85, and height 18 * 0.845 = 15.21 rounds to 15.
        return Math.max(1, Math.round(designWidth * SCALE));
    }

    /** The button's scaled height. */
    public static int scaledHeight() {
        return scaled(DESIGN_HEIGHT);
    }

    /** The scaled gap to leave between adjacent buttons. */
    public static int scaledGap() {
        // For example, 4 * 0.845 = 3.38 rounds to 3.
        return Math.max(1, Math.round(DESIGN_GAP * SCALE));
    }

    public ChecklistModeButton(int x, int y, int designWidth, Component label) {
        // The hit box uses the scaled size, while designWidth is kept for drawing inside the
        // scaled pose.
        super(x, y, scaled(designWidth), scaled(DESIGN_HEIGHT));
        this.designWidth = designWidth;
        this.label = label;
    }

    public ChecklistModeButton withLabel(Component newLabel) {
        this.label = newLabel;
        return this;
    }

    public ChecklistModeButton withGreen(boolean isGreen) {
        this.green = isGreen;
        return this;
    }

    public ChecklistModeButton withToolTip(Component tooltip) {
        this.toolTip.clear();
        this.toolTip.add(tooltip);
        return this;
    }

    public ChecklistModeButton withToolTip(List<Component> tooltip) {
        this.toolTip.clear();
        this.toolTip.addAll(tooltip);
        return this;
    }

    /** The natural width for the current label plus padding, used by callers to size the button. */
    public int getPreferredWidth() {
        // Returns a design width: 12 pixels of padding, 6 per side like CAP. Callers pass it back
        // as designWidth, and it is scaled afterwards.
        return Minecraft.getInstance().font.width(label) + 12;
    }

    @Override
    public void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        AllGuiTextures background;
        if (!this.active)
            background = AllGuiTextures.BUTTON_DISABLED;
        else if (isHovered && AllKeys.isMouseButtonDown(0))
            background = AllGuiTextures.BUTTON_DOWN;
        else if (isHovered)
            background = AllGuiTextures.BUTTON_HOVER;
        else
            background = green ? AllGuiTextures.BUTTON_GREEN : AllGuiTextures.BUTTON;

        // Clears any tint left by earlier rendering so the texture keeps its own colours.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // draw at the scaled size: translate to the button's origin and scale everything by SCALE
        // (background and label together), so every element grows/shrinks as one.
        graphics.pose().pushPose();
        // Translating before scaling keeps the button's screen position fixed; only its content
        // shrinks.
        graphics.pose().translate(getX(), getY(), 0);
        graphics.pose().scale(SCALE, SCALE, 1);
        drawStretched(graphics, background);
        drawLabel(graphics);
        graphics.pose().popPose();
    }

    private void drawLabel(GuiGraphics graphics) {
        Font font = Minecraft.getInstance().font;
        // Centred in design units because the pose is already scaled. For example, designWidth 60
        // with a 40-pixel label gives textX 10, and the 9-pixel line height gives textY 4 + 1 = 5.
        int textX = (designWidth - font.width(label)) / 2;
        int textY = (DESIGN_HEIGHT - font.lineHeight) / 2 + 1;
        // The final false turns off the drop shadow.
        graphics.drawString(font, label, textX, textY, active ? ACTIVE_COLOR : INACTIVE_COLOR, false);
    }

    /**
     * Draws the texture with a widening middle: corners at native width on the left and right, the
     * middle slice of the texture stretched across the gap between them.
     */
    private void drawStretched(GuiGraphics graphics, AllGuiTextures texture) {
        int width = designWidth;
        int height = DESIGN_HEIGHT;
        int u = texture.getStartX();
        int v = texture.getStartY();
        int textureWidth = texture.getWidth();
        int textureHeight = texture.getHeight();
        // the corner caps can be at most half the texture width
        int cap = Math.min(CAP, textureWidth / 2);
        // With cap 6, any width up to 12 falls back to one stretched blit of the whole texture.
        if (width <= cap * 2) { // too narrow for two distinct corner caps: draw the whole texture
            graphics.blit(texture.location, 0, 0, width, height, u, v, textureWidth, textureHeight, TEXTURE_SIZE,
                TEXTURE_SIZE);
            return;
        }
        graphics.blit(texture.location, 0, 0, cap, height, u, v, cap, textureHeight, TEXTURE_SIZE, TEXTURE_SIZE);
        // The middle source slice is textureWidth - 2*cap pixels, stretched to width - 2*cap. For
        // example, texture width 18 and width 60 stretch 6 source pixels across 48.
        graphics.blit(texture.location, cap, 0, width - cap * 2, height, u + cap, v, textureWidth - cap * 2,
            textureHeight, TEXTURE_SIZE, TEXTURE_SIZE);
        // The right cap comes from the texture's last cap pixels, so its edge meets the right
        // side.
        graphics.blit(texture.location, width - cap, 0, cap, height, u + textureWidth - cap, v, cap, textureHeight,
            TEXTURE_SIZE, TEXTURE_SIZE);
    }

}
