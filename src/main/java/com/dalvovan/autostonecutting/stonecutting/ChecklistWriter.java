package com.dalvovan.autostonecutting.stonecutting;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.simibubi.create.foundation.utility.CreateLang;
import com.dalvovan.autostonecutting.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;

import org.jetbrains.annotations.Nullable;

/**
 * Writes the material checklist as Create does, as a book or a clipboard, in one of two modes: the
 * original items, or each missing item converted into its preferred stonecutter source (rounded up).
 * A clipboard also carries the lines of both modes and the stock keeper's pull groups in its custom data.
 */
public final class ChecklistWriter {
    /**
     * These keys are stored in clipboards already handed out; renaming one makes those clipboards
     * read as plain ones.
     */
    private static final String TAG_CONVERTED = "Converted";
    private static final String TAG_CONVERTED_LINES = "ConvertedLines";
    private static final String TAG_ORIGINAL_LINES = "OriginalLines";
    private static final String TAG_PULL_GROUPS = "PullGroups";

    private ChecklistWriter() {}

    /**
     * One checklist line: the item (for an "(Any Color)" line, one of its colour family), the amount
     * needed in all and the amount still missing once the gathered items are taken off.
     */
    private record Line(Item item, int need, int remaining, boolean anyColor) {
        /**
         * Gathering more than needed makes remaining negative, and that still counts as done.
         */
        boolean done() {
            return remaining <= 0;
        }

        /** What the line shows: the amount missing, or the whole amount once done. */
        int shown() {
            // For example, need 5 with remaining 2 shows 2, while need 5 with remaining -1 shows
            // 5.
            return done() ? need : remaining;
        }
    }

    public static ItemStack writeBook(MaterialChecklist checklist, boolean converted) {
        List<Filterable<Component>> pages = new ArrayList<>();
        // The paging yields at least one page, so an empty checklist still makes a book with one
        // blank page.
        List<List<Line>> paged = paged(lines(checklist, converted), MaterialChecklist.MAX_ENTRIES_PER_PAGE);
        for (int i = 0; i < paged.size(); i++) {
            MutableComponent page = Component.empty();
            paged.get(i).forEach(line -> page.append(entry(line, true)));
            // The continuation marker goes on every page but the last.
            if (i < paged.size() - 1) page.append(Component.literal("\n >>>").withStyle(ChatFormatting.BLUE));
            pages.add(Filterable.passThrough(page));
        }
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Generation 0 marks an original copy, signed by the cannon.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(CreateLang.translateDirect("materialChecklist").getString()), "Schematicannon", 0,
                pages, true));
        return book;
    }

    public static ItemStack writeClipboard(MaterialChecklist checklist, boolean converted) {
        // Both modes are always computed, whichever one is chosen, so the display can switch later
        // without the cannon.
        List<Line> convertedLines = lines(checklist, true);
        List<Line> originalLines = lines(checklist, false);
        ItemStack clipboard = AllBlocks.CLIPBOARD.asStack();
        // A plain Create clipboard shows only these pages, those of the chosen mode.
        ClipboardEntry.saveAll(clipboardPages(converted ? convertedLines : originalLines), clipboard);
        CompoundTag data = new CompoundTag();
        data.putBoolean(TAG_CONVERTED, converted);
        data.put(TAG_CONVERTED_LINES, save(convertedLines));
        data.put(TAG_ORIGINAL_LINES, save(originalLines));
        data.put(TAG_PULL_GROUPS, pullGroups(checklist));
        clipboard.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        return clipboard;
    }

    /** The checklist data a clipboard carries, or {@code null} for a plain clipboard. */
    @Nullable
    public static CompoundTag checklistDataOf(@Nullable DataComponentMap components) {
        CustomData custom = components == null ? null : components.get(DataComponents.CUSTOM_DATA);
        if (custom == null) return null;
        // The data is copied, so callers may change it without altering the stack.
        CompoundTag data = custom.copyTag();
        // The converted flag marks a checklist clipboard; a clipboard holding other custom data
        // gives null.
        return data.contains(TAG_CONVERTED) ? data : null;
    }

    @Nullable
    public static CompoundTag checklistDataOf(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? null : checklistDataOf(stack.getComponents());
    }

    /** Whether the lines of both modes are stored, so the display can switch between them. */
    public static boolean hasStoredPages(CompoundTag data) {
        return data.contains(TAG_CONVERTED_LINES, Tag.TAG_LIST) && data.contains(TAG_ORIGINAL_LINES, Tag.TAG_LIST);
    }

    public static boolean hasPullGroups(CompoundTag data) {
        return data.contains(TAG_PULL_GROUPS, Tag.TAG_LIST);
    }

    /** The mode the clipboard was written in. */
    public static boolean isConvertedDefault(CompoundTag data) {
        // A missing flag reads as false, so such data opens in original mode.
        return data.getBoolean(TAG_CONVERTED);
    }

    /** The clipboard pages of one mode, or {@code null} when none are stored. */
    @Nullable
    public static List<List<ClipboardEntry>> readStoredPages(CompoundTag data, boolean converted,
                                                             HolderLookup.Provider registries) {
        ListTag stored = data.getList(converted ? TAG_CONVERTED_LINES : TAG_ORIGINAL_LINES, Tag.TAG_COMPOUND);
        // An absent or wrongly typed entry reads as an empty list, and so gives null.
        if (stored.isEmpty()) return null;
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < stored.size(); i++) {
            CompoundTag tag = stored.getCompound(i);
            // An id that is not registered resolves to the registry's default item, while a
            // malformed id throws.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("item")));
            lines.add(new Line(item, tag.getInt("need"), tag.getInt("remaining"), tag.getBoolean("anyColor")));
        }
        return clipboardPages(lines);
    }

    /**
     * The lines of the checklist. Converted, each missing item counts as its preferred source, rounded up
     * per item and summed per source, less what was gathered of that source; items without a source, and
     * those already gathered, stay as they are.
     */
    private static List<Line> lines(MaterialChecklist checklist, boolean converted) {
        // Several items can share one source, and a source may also be required itself, so amounts
        // are merged per item.
        Map<Item, Integer> need = new LinkedHashMap<>();
        for (Item item : requiredItems(checklist)) {
            int required = checklist.getRequiredAmount(item);
            // This is negative when more was gathered than required.
            int missing = required - gathered(checklist, item);
            // Only missing items are converted; the first source after ordering is the preferred
            // one.
            List<RawAlternative> sources = converted && missing > 0 ? orderedSources(item) : List.of();
            if (sources.isEmpty()) {
                // The full amount is kept here; what was gathered is taken off once all amounts
                // are summed.
                need.merge(item, required, Integer::sum);
            } else {
                RawAlternative source = sources.get(0);
                // For example, 5 missing slabs from a source giving 2 per stone need ceilDiv(5, 2)
                // = 3 stone.
                need.merge(source.item(), StonecuttingHelper.ceilDiv(missing, source.count()), Integer::sum);
            }
        }
        List<Line> lines = new ArrayList<>();
        // Remaining is taken off the line's own item. For 3 bricks and 5 slabs from stone, with 2
        // stone gathered, that is 3 + 3 = 6 needed and 4 remaining.
        need.forEach((item, amount) -> lines.add(new Line(item, amount, amount - gathered(checklist, item), false)));
        // Colour families merge only in converted mode, and only while the option is on.
        List<Line> result = converted && Config.ANY_COLOR.getAsBoolean() ? mergeColorFamilies(lines) : lines;
        // Unfinished lines come first, since false sorts before true, then lines sort by
        // lowercased name.
        result.sort(Comparator.comparing(Line::done).thenComparing(line -> name(line.item())));
        return result;
    }

    /** Merges the lines of a colour family whose members the cannon may print from one another. */
    private static List<Line> mergeColorFamilies(List<Line> lines) {
        // Keys are either an Item or a family key, so a merged line and a single line never
        // collide.
        Map<Object, Line> merged = new LinkedHashMap<>();
        for (Line line : lines) {
            Item item = line.item();
            // A line only merges when the item can be printed from some member of its own family.
            boolean interchangeable = StonecuttingHelper.alternativesFor(item).stream()
                    .anyMatch(alternative -> ColorFamily.sameFamily(alternative.item(), item));
            if (!interchangeable) {
                merged.put(item, line);
                continue;
            }
            // The first line's item stands for the family, and need and remaining are summed.
            merged.merge(ColorFamily.familyKey(item), new Line(item, line.need(), line.remaining(), true),
                    (a, b) -> new Line(a.item(), a.need() + b.need(), a.remaining() + b.remaining(), true));
        }
        return new ArrayList<>(merged.values());
    }

    /** One group per missing item: what is missing of it and its sources in the order the cannon uses them. */
    private static ListTag pullGroups(MaterialChecklist checklist) {
        // Groups use the raw required amounts, whatever the display mode or colour merging.
        ListTag groups = new ListTag();
        for (Item item : requiredItems(checklist)) {
            int missing = checklist.getRequiredAmount(item) - gathered(checklist, item);
            // Items already fully gathered get no group.
            if (missing <= 0) continue;
            ListTag sources = new ListTag();
            // An item without sources still gets a group, with an empty source list.
            for (RawAlternative alternative : orderedSources(item)) {
                CompoundTag source = new CompoundTag();
                source.putString("item", idOf(alternative.item()));
                source.putInt("count", alternative.count());
                sources.add(source);
            }
            CompoundTag group = new CompoundTag();
            group.putString("output", idOf(item));
            group.putInt("need", missing);
            group.put("sources", sources);
            groups.add(group);
        }
        return groups;
    }

    /** The item's sources, lowest tier first, as {@link StonecuttingService} crafts from them. */
    private static List<RawAlternative> orderedSources(Item item) {
        // The sort is stable, so sources of equal tier keep the order alternativesFor gives.
        return StonecuttingHelper.alternativesFor(item).stream()
                .sorted(Comparator.comparingInt(alternative -> StonecuttingHelper.tierOf(alternative.item())))
                .toList();
    }

    private static Set<Item> requiredItems(MaterialChecklist checklist) {
        // The set counts an item only once when it is both consumed and damaged.
        Set<Item> items = new LinkedHashSet<>(checklist.required.keySet());
        items.addAll(checklist.damageRequired.keySet());
        return items;
    }

    private static int gathered(MaterialChecklist checklist, Item item) {
        return checklist.gathered.getOrDefault(item, 0);
    }

    private static ListTag save(List<Line> lines) {
        ListTag list = new ListTag();
        for (Line line : lines) {
            CompoundTag tag = new CompoundTag();
            tag.putString("item", idOf(line.item()));
            tag.putInt("need", line.need());
            tag.putInt("remaining", line.remaining());
            tag.putBoolean("anyColor", line.anyColor());
            list.add(tag);
        }
        return list;
    }

    private static <T> List<List<T>> paged(List<T> entries, int perPage) {
        List<List<T>> pages = new ArrayList<>();
        for (int from = 0; from < entries.size(); from += perPage) {
            // Pages are views onto the input list, so the list must not change while the pages are
            // in use.
            pages.add(entries.subList(from, Math.min(entries.size(), from + perPage)));
        }
        // Empty input still gives one page, so neither a book nor a clipboard ever ends up with no
        // pages.
        if (pages.isEmpty()) pages.add(List.of());
        return pages;
    }

    private static List<List<ClipboardEntry>> clipboardPages(List<Line> lines) {
        List<List<ClipboardEntry>> pages = new ArrayList<>();
        List<List<Line>> paged = paged(lines, MaterialChecklist.MAX_ENTRIES_PER_CLIPBOARD_PAGE);
        for (int i = 0; i < paged.size(); i++) {
            List<ClipboardEntry> page = new ArrayList<>();
            for (Line line : paged.get(i)) {
                // Done lines are ticked and show a count of 0 on their item icon.
                page.add(new ClipboardEntry(line.done(), entry(line, false))
                        .displayItem(new ItemStack(line.item()), line.done() ? 0 : line.remaining()));
            }
            if (i < paged.size() - 1) page.add(new ClipboardEntry(false, Component.literal(">>>").withStyle(ChatFormatting.DARK_GRAY)));
            pages.add(page);
        }
        return pages;
    }

    /** A line as Create writes it: the item's name, then the amount in items and in stacks. */
    private static MutableComponent entry(Line line, boolean forBook) {
        Component name = Component.translatable(line.item().getDescriptionId());
        MutableComponent text = Component.empty().append(line.anyColor()
                ? Component.translatableWithFallback(ColorFamily.LANG_ANY_COLOR, ColorFamily.ANY_COLOR_FALLBACK, name)
                : name);
        if (line.done() && forBook) text.append(" \u2714");
        // On a clipboard, unfinished lines keep the default style; the book shows them in blue.
        // Done lines are green in both.
        if (line.done() || forBook) text.withStyle(line.done() ? ChatFormatting.DARK_GREEN : ChatFormatting.BLUE);
        int amount = line.shown();
        // For example, 130 reads " x130 | 2▤ +2". The book adds a newline because its entries run
        // together on one page.
        return text.append(Component.literal("\n x" + amount).withStyle(ChatFormatting.BLACK))
                .append(Component.literal(" | " + amount / 64 + "\u25A4 +" + amount % 64 + (forBook ? "\n" : ""))
                        .withStyle(ChatFormatting.GRAY));
    }

    private static String name(Item item) {
        // The English locale keeps the case mapping, and with it the sort order, the same under
        // any default locale.
        return Component.translatable(item.getDescriptionId()).getString().toLowerCase(Locale.ENGLISH);
    }

    private static String idOf(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }
}
