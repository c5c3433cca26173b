// Stand-in for Create's StockKeeperRequestScreen: the order that a checklist clipboard programs.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

public class StockKeeperRequestScreen extends Screen {
    ItemStack itemToProgram;
    public List<BigItemStack> itemsToOrder = new ArrayList<>();
    StockTickerBlockEntity blockEntity;

    public StockKeeperRequestScreen(StockTickerBlockEntity blockEntity, ItemStack itemToProgram) {
        this.blockEntity = blockEntity;
        this.itemToProgram = itemToProgram;
        if (AllBlocks.CLIPBOARD.isIn(itemToProgram)) requestSchematicList();
    }

    /** Orders every unchecked line of the clipboard, as far as the stock holds it. */
    private void requestSchematicList() {
        itemsToOrder.clear();
        InventorySummary available = blockEntity.getLastClientsideStockSnapshotAsSummary();
        if (available == null) return;
        for (List<ClipboardEntry> page : ClipboardEntry.readAll(itemToProgram.getComponents())) {
            for (ClipboardEntry entry : page) {
                int count = Math.min(entry.itemAmount, available.getCountOf(entry.icon));
                if (!entry.checked && count > 0) itemsToOrder.add(new BigItemStack(entry.icon.copyWithCount(1), count));
            }
        }
    }
}
