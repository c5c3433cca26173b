package com.dalvovan.autostonecutting.stonecutting;

import net.minecraft.world.item.Item;

/**
 * A source for an output: {@code item}, used with {@code count}.
 */
public record RawAlternative(Item item, int count) {}
