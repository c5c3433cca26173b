// Stand-in for Create's SchematicannonScreen: its placement setting widgets and tooltips; nothing is drawn.
package com.simibubi.create.content.schematics.cannon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public class SchematicannonScreen extends Screen {
    private final SchematicannonMenu menu;
    protected List<AbstractWidget> placementSettingWidgets = new ArrayList<>();

    public SchematicannonScreen(SchematicannonMenu menu) {
        this.menu = menu;
    }

    public SchematicannonMenu getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return (width - 226) / 2;
    }

    public int getGuiTop() {
        return (height - 224) / 2;
    }

    @Override
    protected void init() {
        // This stub only rebuilds the placement widgets, while Create's init also adds the
        // cannon's other buttons and indicators.
        clearWidgets();
        initPlacementSettings();
    }

    protected void initPlacementSettings() {
        placementSettingWidgets.clear();
    }

    /** The stand-in always shows the placement settings. */
    protected boolean placementSettingsHidden() {
        return false;
    }

    public void containerTick() {
    }

    public void handleTooltips() {
    }
}
