// Stand-in for Create's ClipboardScreen: the pages shown, and the edits sent back to the held clipboard on close.
package com.simibubi.create.content.equipment.clipboard;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.gui.AbstractSimiScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;

public class ClipboardScreen extends AbstractSimiScreen {
    List<List<ClipboardEntry>> pages;
    List<ClipboardEntry> currentEntries;
    int editingIndex = -1;
    int currentPage;
    public BlockPos targetedBlock;
    private int targetSlot;

    public ClipboardScreen(int targetSlot, DataComponentMap components, BlockPos pos) {
        this.targetSlot = targetSlot;
        this.targetedBlock = pos;
        pages = ClipboardEntry.readAll(components);
        if (pages.isEmpty()) pages.add(new ArrayList<>());
        currentEntries = pages.get(currentPage);
    }

    public List<ClipboardEntry> getCurrentEntries() {
        return currentEntries;
    }

    @Override
    protected void init() {
        guiLeft = (width - 256) / 2;
        guiTop = (height - 256) / 2;
        clearWidgets();
    }

    /** Writes the pages back to the clipboard in the player's hand, as the edit packet does. */
    private void send() {
        // Saves a held clipboard only; Create's screen also sends edits for a targeted block.
        if (targetedBlock == null) {
            ClipboardEntry.saveAll(pages, Minecraft.getInstance().player.getInventory().getItem(targetSlot));
        }
    }

    @Override
    public void removed() {
        send();
    }
}
