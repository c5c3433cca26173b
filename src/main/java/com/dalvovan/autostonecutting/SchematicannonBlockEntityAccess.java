package com.dalvovan.autostonecutting;

import java.util.Set;

import net.minecraft.world.item.Item;

/**
 * Extra state of a schematicannon: whether auto-stonecutting is enabled and which items
 * are unavailable.
 */
public interface SchematicannonBlockEntityAccess {
    /**
     * Key string for the enabled flag. Renaming it means values stored under the old key are no
     * longer found.
     */
    String TAG_ENABLED = "AutostonecuttingEnabled";

    Set<Item> autostonecutting$getUnavailable();

    boolean autostonecutting$isEnabled();

    void autostonecutting$setEnabled(boolean enabled);
}
