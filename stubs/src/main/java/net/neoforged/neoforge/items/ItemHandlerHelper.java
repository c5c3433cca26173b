// Stand-in for NeoForge's ItemHandlerHelper: inserting a stack into any slot of an inventory.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /** Fills the inventory's slots in order and gives back what did not fit. */
    public static ItemStack insertItem(IItemHandler destination, ItemStack stack, boolean simulate) {
        // A null inventory throws here; NeoForge returns the stack.
        for (int slot = 0; slot < destination.getSlots() && !stack.isEmpty(); slot++) {
            stack = destination.insertItem(slot, stack, simulate);
        }
        return stack;
    }
}
