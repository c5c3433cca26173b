// Stand-in for Create's AllGuiTextures: the button textures' places in the widget sheet; nothing is drawn.
package com.simibubi.create.foundation.gui;

import net.minecraft.resources.ResourceLocation;

public enum AllGuiTextures {
    BUTTON(0), BUTTON_HOVER(18), BUTTON_DOWN(36), BUTTON_DISABLED(54), BUTTON_GREEN(72);

    public final ResourceLocation location = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/widgets.png");
    private final int startX;

    AllGuiTextures(int startX) {
        this.startX = startX;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return 0;
    }

    public int getWidth() {
        return 18;
    }

    public int getHeight() {
        return 18;
    }
}
