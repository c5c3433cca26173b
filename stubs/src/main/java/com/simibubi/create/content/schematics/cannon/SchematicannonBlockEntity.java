// Stand-in for Create's SchematicannonBlockEntity: its checklist, attached inventories, paper printer and saved data.
package com.simibubi.create.content.schematics.cannon;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.simibubi.create.foundation.item.ItemHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public class SchematicannonBlockEntity extends BlockEntity {
    public static final int BOOK_INPUT = 2;
    public static final int BOOK_OUTPUT = 3;

    public MaterialChecklist checklist = new MaterialChecklist();
    public List<IItemHandler> attachedInventories = new ArrayList<>();
    public final ItemStackHandler inventory = new ItemStackHandler(5);
    public boolean sendUpdate;

    public SchematicannonBlockEntity(BlockPos pos) {
        super(pos);
    }

    /** The stand-in saves none of the cannon's own fields. */
    public void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
    }

    /** Prints the checklist on the book or clipboard in the input slot. */
    public void tickPaperPrinter() {
        // This stub prints on the first tick that finds paper, while Create advances a printing
        // progress over several ticks first.
        ItemStack paper = inventory.extractItem(BOOK_INPUT, 1, true);
        if (paper.isEmpty() || !inventory.getStackInSlot(BOOK_OUTPUT).isEmpty()) return;
        inventory.extractItem(BOOK_INPUT, 1, false);
        inventory.setStackInSlot(BOOK_OUTPUT,
                AllBlocks.CLIPBOARD.isIn(paper) ? checklist.createWrittenClipboard() : checklist.createWrittenBook());
        sendUpdate = true;
    }

    /** Finds the required items in the attached inventories and, unless simulating, takes them. */
    public boolean grabItemsFromAttachedInventories(ItemRequirement.StackRequirement required, boolean simulate) {
        // This stub ignores the usage type, so a DAMAGE requirement takes whole items, while
        // Create damages a matching tool instead.
        int needed = required.stack.getCount();
        boolean success = take(required, needed, true) >= needed;
        if (!simulate && success) take(required, needed, false);
        return success;
    }

    private int take(ItemRequirement.StackRequirement required, int needed, boolean simulate) {
        int found = 0;
        for (IItemHandler inventory : attachedInventories) {
            if (found >= needed) break;
            found += ItemHelper.extract(inventory, required::matches, ItemHelper.ExtractionCountMode.UPTO,
                    needed - found, simulate).getCount();
        }
        return found;
    }
}
