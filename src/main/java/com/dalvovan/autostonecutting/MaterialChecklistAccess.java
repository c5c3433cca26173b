package com.dalvovan.autostonecutting;

import java.util.Set;

import net.minecraft.world.item.Item;

/**
 * Extra state of a material checklist: the converted flag and the source index.
 */
public interface MaterialChecklistAccess {
    /**
     * The autostonecutting$ prefix keeps these members apart from the implementing class's own.
     */
    boolean autostonecutting$isConverted();

    void autostonecutting$setConverted(boolean converted);

    Set<Item> autostonecutting$sourceIndex();
}
