// Stand-in for Create's MaterialChecklist: what a schematic requires and what was gathered, written on one page.
package com.simibubi.create.content.schematics.cannon;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.foundation.utility.CreateLang;

import it.unimi.dsi.fastutil.objects.Object2IntArrayMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

public class MaterialChecklist {
    public static final int MAX_ENTRIES_PER_PAGE = 5;
    public static final int MAX_ENTRIES_PER_CLIPBOARD_PAGE = 7;

    public Object2IntMap<Item> gathered = new Object2IntArrayMap<>();
    public Object2IntMap<Item> required = new Object2IntArrayMap<>();
    public Object2IntMap<Item> damageRequired = new Object2IntArrayMap<>();

    public void collect(ItemStack stack) {
        Item item = stack.getItem();
        if (required.containsKey(item) || damageRequired.containsKey(item))
            gathered.put(item, gathered.getOrDefault(item, 0) + stack.getCount());
    }

    public int getRequiredAmount(Item item) {
        int amount = required.getOrDefault(item, 0);
        if (damageRequired.containsKey(item))
            amount += (int) Math.ceil(damageRequired.getInt(item) / (float) new ItemStack(item).getMaxDamage());
        return amount;
    }

    private Set<Item> items() {
        Set<Item> items = new LinkedHashSet<>(required.keySet());
        items.addAll(damageRequired.keySet());
        return items;
    }

    private int missing(Item item) {
        return getRequiredAmount(item) - gathered.getOrDefault(item, 0);
    }

    private static MutableComponent entry(Item item, int amount) {
        return Component.translatable(item.getDescriptionId()).append("\n x" + amount + "\n");
    }

    /**
     * All items go on a single page in this stub, which ignores MAX_ENTRIES_PER_PAGE, while Create
     * spreads them over pages of that many entries.
     */
    public ItemStack createWrittenBook() {
        MutableComponent page = Component.empty();
        items().forEach(item -> page.append(entry(item, missing(item))));
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(CreateLang.translateDirect("materialChecklist").getString()), "Schematicannon", 0,
                List.of(Filterable.passThrough(page)), true));
        return book;
    }

    /**
     * This stub also puts every entry on one clipboard page, which ignores
     * MAX_ENTRIES_PER_CLIPBOARD_PAGE, while Create fills pages of that many.
     */
    public ItemStack createWrittenClipboard() {
        List<ClipboardEntry> page = new ArrayList<>();
        for (Item item : items()) {
            int missing = missing(item);
            page.add(new ClipboardEntry(missing <= 0, entry(item, missing)).displayItem(new ItemStack(item), Math.max(0, missing)));
        }
        ItemStack clipboard = AllBlocks.CLIPBOARD.asStack();
        ClipboardEntry.saveAll(List.of(page), clipboard);
        return clipboard;
    }
}
