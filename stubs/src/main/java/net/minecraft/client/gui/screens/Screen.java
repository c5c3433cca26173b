// Stand-in for Minecraft's Screen: its size and widgets; nothing is drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class Screen {
    /** Whether Shift is held on the keyboard. */
    public static boolean shiftDown;

    public int width = 427;
    public int height = 240;
    private final List<GuiEventListener> children = new ArrayList<>();

    /** Opens the screen at the window's size, as the client does. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    public static boolean hasShiftDown() {
        // Reads the field as set by hand, while Minecraft asks the keyboard.
        return shiftDown;
    }

    public List<GuiEventListener> children() {
        return children;
    }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        children.clear();
    }

    protected void init() {
    }

    public void removed() {
    }
}
