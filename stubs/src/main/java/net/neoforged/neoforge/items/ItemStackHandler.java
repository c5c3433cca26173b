// Stand-in for NeoForge's ItemStackHandler: an inventory of a fixed number of slots, a chest for instance.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack present = stacks[slot];
        // Matches by item only, ignoring data components, unlike NeoForge, which also requires
        // equal components before stacking.
        if (stack.isEmpty() || !present.isEmpty() && !present.is(stack.getItem())) return stack;
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - present.getCount());
        if (moved <= 0) return stack;
        if (!simulate) stacks[slot] = stack.copyWithCount(present.getCount() + moved);
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = stacks[slot];
        int moved = Math.min(amount, present.getCount());
        if (moved <= 0) return ItemStack.EMPTY;
        // No change callback runs here, unlike NeoForge.
        if (!simulate) stacks[slot] = present.copyWithCount(present.getCount() - moved);
        return present.copyWithCount(moved);
    }
}
