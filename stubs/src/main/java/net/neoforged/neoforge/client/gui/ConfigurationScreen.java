// Stand-in for NeoForge's ConfigurationScreen: the screen that edits a mod's configs; nothing is drawn.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public final ModContainer mod;

    /**
     * The parent screen is dropped here; NeoForge's returns to it.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
    }
}
