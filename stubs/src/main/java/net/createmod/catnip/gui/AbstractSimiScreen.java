// Stand-in for Catnip's AbstractSimiScreen: a screen with its window's position.
package net.createmod.catnip.gui;

import net.minecraft.client.gui.screens.Screen;

public abstract class AbstractSimiScreen extends Screen {
    protected int guiLeft;
    protected int guiTop;
}
