// Stand-in for Create's ClipboardEntry: one line of a clipboard, its pages kept on the item.
package com.simibubi.create.content.equipment.clipboard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    private static final DataComponentType<List<List<ClipboardEntry>>> PAGES = new DataComponentType<>("create:clipboard_pages");

    public boolean checked;
    public MutableComponent text;
    public ItemStack icon = ItemStack.EMPTY;
    public int itemAmount;

    public ClipboardEntry(boolean checked, MutableComponent text) {
        this.checked = checked;
        this.text = text;
    }

    public ClipboardEntry displayItem(ItemStack icon, int amount) {
        this.icon = icon;
        this.itemAmount = amount;
        return this;
    }

    private static List<List<ClipboardEntry>> copyOf(List<List<ClipboardEntry>> pages) {
        List<List<ClipboardEntry>> copy = new ArrayList<>();
        for (List<ClipboardEntry> page : pages) {
            copy.add(new ArrayList<>(page.stream()
                    .map(e -> new ClipboardEntry(e.checked, e.text.copy()).displayItem(e.icon, e.itemAmount)).toList()));
        }
        return copy;
    }

    public static List<List<ClipboardEntry>> readAll(DataComponentMap components) {
        List<List<ClipboardEntry>> pages = components.get(PAGES);
        return pages == null ? new ArrayList<>() : copyOf(pages);
    }

    public static void saveAll(List<List<ClipboardEntry>> pages, ItemStack stack) {
        stack.set(PAGES, copyOf(pages));
    }
}
