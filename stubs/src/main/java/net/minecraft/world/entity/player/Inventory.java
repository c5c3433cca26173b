// Stand-in for Minecraft's player Inventory: item stacks by slot.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final Map<Integer, ItemStack> items = new HashMap<>();

    public ItemStack getItem(int slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItem(int slot, ItemStack stack) {
        items.put(slot, stack);
    }
}
