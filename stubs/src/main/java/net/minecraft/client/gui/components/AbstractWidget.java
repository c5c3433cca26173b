// Stand-in for Minecraft's AbstractWidget: a clickable area of a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean active = true;
    protected boolean isHovered;
    private final int x, y;

    /**
     * Width, height and message are dropped here, unlike Minecraft, which keeps them.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void onClick(double mouseX, double mouseY) {
    }
}
