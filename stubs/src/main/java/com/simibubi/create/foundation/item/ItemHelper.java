// Stand-in for Create's ItemHelper: taking matching items out of an inventory.
package com.simibubi.create.foundation.item;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class ItemHelper {
    public enum ExtractionCountMode {
        UPTO
    }

    private ItemHelper() {
    }

    /** Takes up to {@code amount} of the first matching item, from as many slots as it needs. */
    public static ItemStack extract(IItemHandler inventory, Predicate<ItemStack> test, ExtractionCountMode mode,
                                    int amount, boolean simulate) {
        ItemStack extracted = ItemStack.EMPTY;
        for (int slot = 0; slot < inventory.getSlots() && extracted.getCount() < amount; slot++) {
            ItemStack present = inventory.getStackInSlot(slot);
            if (present.isEmpty() || !test.test(present) || !extracted.isEmpty() && !present.is(extracted.getItem()))
                continue;
            ItemStack taken = inventory.extractItem(slot, amount - extracted.getCount(), simulate);
            extracted = taken.copyWithCount(extracted.getCount() + taken.getCount());
        }
        return extracted;
    }
}
