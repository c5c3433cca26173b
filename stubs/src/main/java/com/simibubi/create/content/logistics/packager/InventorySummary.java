// Stand-in for Create's InventorySummary: how many of each item a logistics network holds.
package com.simibubi.create.content.logistics.packager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InventorySummary {
    private final Map<Item, Integer> counts = new HashMap<>();

    public void add(ItemStack stack, int count) {
        counts.merge(stack.getItem(), count, Integer::sum);
    }

    /**
     * Matches by item only, unlike Create's summary.
     */
    public int getCountOf(ItemStack stack) {
        return counts.getOrDefault(stack.getItem(), 0);
    }
}
