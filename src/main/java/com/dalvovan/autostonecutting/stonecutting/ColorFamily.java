package com.dalvovan.autostonecutting.stonecutting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Groups items by a dye-color prefix on their registry path. A family is the namespace plus the
 * path with that prefix removed, e.g. minecraft:red_wool and minecraft:blue_wool share
 * "minecraft:wool".
 */
public final class ColorFamily {

    /** The 16 dye color prefixes, matched as "{color}_". */
    public static final List<String> COLORS = List.of("white", "orange", "magenta", "light_blue",
            "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue",
            "brown", "green", "red", "black");

    /**
     * The color words come from these translation keys, so baseName strips the word in the current
     * language rather than an English one.
     */
    private static final String COLOR_WORD_KEY = "item.minecraft.firework_star.";

    /** The color-generic "any dye color" checklist line, and its English fallback. */
    public static final String LANG_ANY_COLOR = "create_schematicannon_autostonecutting.checklist.any_color";
    /**
     * The %s receives the color-stripped base name built by localizeAnyColor.
     */
    public static final String ANY_COLOR_FALLBACK = "(Any Color) %s";

    private ColorFamily() {}

    /** The dye color the item's registry path is prefixed with, or {@code null} if it has none. */
    @Nullable
    public static String colorOf(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return null;
        return colorOfPath(id.getPath());
    }

    @Nullable
    private static String colorOfPath(String path) {
        for (String color : COLORS) {
            // Something must follow the underscore, so "red_" alone is not color-prefixed. The
            // first match in COLORS order wins, e.g. "light_blue_wool" gives "light_blue".
            if (path.length() > color.length() + 1 && path.startsWith(color) && path.charAt(color.length()) == '_') {
                return color;
            }
        }
        return null;
    }

    /** The registry path with its color prefix removed, or {@code null} if it has no color prefix. */
    @Nullable
    public static String suffixOf(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return null;
        String color = colorOfPath(id.getPath());
        if (color == null) return null;
        // Example: "light_gray_concrete" with color "light_gray" gives "concrete".
        return id.getPath().substring(color.length() + 1);
    }

    /** The "<namespace>:<suffix>" key shared by the whole family, or {@code null} if not color-prefixed. */
    @Nullable
    public static String familyKey(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        String suffix = suffixOf(item);
        if (id == null || suffix == null) return null;
        return id.getNamespace() + ":" + suffix;
    }

    /** Whether two items are both color-prefixed with the same color-stripped id. */
    public static boolean sameFamily(Item a, Item b) {
        String ka = familyKey(a);
        // An uncolored item is never in a family, not even with itself.
        return ka != null && ka.equals(familyKey(b));
    }

    /** All {@code <color>_<suffix>} family members that exist in the registry (including {@code item}). Empty if not color-prefixed. */
    public static List<Item> membersOf(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        String suffix = suffixOf(item);
        if (id == null || suffix == null) return List.of();
        List<Item> out = new ArrayList<>(COLORS.size());
        for (String color : COLORS) {
            // A missing id resolves to AIR, which is skipped. The result follows COLORS order and
            // includes item itself.
            Item member = BuiltInRegistries.ITEM.get(
                    ResourceLocation.fromNamespaceAndPath(id.getNamespace(), color + "_" + suffix));
            if (member != Items.AIR) out.add(member);
        }
        return out;
    }

    /** The display name with this item's specific color word removed, so a checklist line can read "(Any Color) <base>". Returns the full translated name if no color component is present. */
    public static MutableComponent baseName(Item item) {
        MutableComponent full = Component.translatable(item.getDescriptionId());
        String color = colorOf(item);
        if (color == null) return full;
        String word = Component.translatable(COLOR_WORD_KEY + color).getString();
        String name = full.getString();
        // An empty word would match at index 0 and strip nothing, so it is treated as not found.
        int at = word.isEmpty() ? -1 : name.indexOf(word);
        if (at < 0) return full;
        // Only the first occurrence is removed, and trim drops the leftover space, e.g. "Red Wool"
        // minus "Red" gives "Wool".
        String stripped = (name.substring(0, at) + name.substring(at + word.length())).trim();
        // If the whole name was the color word, the full name is kept rather than an empty line.
        return stripped.isEmpty() ? full : Component.literal(stripped);
    }

    /**
     * A translatable whose {@link TranslatableContents#getKey() key} is
     * {@link #LANG_ANY_COLOR} has its single argument (an item name
     * component) rebuilt with its color word stripped. Any other component
     * is returned as-is (recursing into siblings, rebuilding the tree only
     * if something inside actually changed).
     */
    public static Component localizeAnyColor(Component component) {
        if (component.getContents() instanceof TranslatableContents contents
                && LANG_ANY_COLOR.equals(contents.getKey())) {
            Item item = itemOf(contents.getArgs());
            // Lines whose argument is not a color-prefixed item's name are returned unchanged.
            if (item == null || colorOf(item) == null) return component;
            MutableComponent base = baseName(item);
            // Preserve the arg item-name's own style rather than baseName's fresh literal default.
            if (contents.getArgs()[0] instanceof Component arg) base.setStyle(arg.getStyle());
            String fallback = contents.getFallback() == null ? ANY_COLOR_FALLBACK : contents.getFallback();
            MutableComponent result = Component.translatableWithFallback(contents.getKey(), fallback, base);
            // The outer line keeps its own style, separate from the argument style set above.
            result.setStyle(component.getStyle());
            return result;
        }
        List<Component> siblings = component.getSiblings();
        if (siblings.isEmpty()) return component;
        // Changes are detected by identity, so an unchanged subtree comes back as the same
        // instance. The parent is copied only on the first sibling that actually changed.
        MutableComponent rebuilt = null;
        for (int i = 0; i < siblings.size(); i++) {
            Component sibling = siblings.get(i);
            Component localized = localizeAnyColor(sibling);
            if (localized != sibling) {
                if (rebuilt == null) rebuilt = component.copy();
                rebuilt.getSiblings().set(i, localized);
            }
        }
        return rebuilt == null ? component : rebuilt;
    }

    /**
     * Built once and shared across servers. Two threads may both build it; the last assignment
     * wins, and both maps hold the same entries.
     */
    private static volatile Map<String, Item> itemsByDescriptionId;

    /** Finds the {@link Item} whose {@link Item#getDescriptionId()} equals the translation key of {@code args[0]}'s top-level {@link TranslatableContents}, or {@code null}. */
    @Nullable
    private static Item itemOf(Object[] args) {
        // Only a translatable item name is recognized; a literal name gives null.
        if (args.length == 0 || !(args[0] instanceof Component arg)
                || !(arg.getContents() instanceof TranslatableContents itemKey)) return null;
        return itemByDescriptionId(itemKey.getKey());
    }

    /** Lazy, built once: only color-prefixed items can ever be the arg of an "(Any Color)" line, so the index stays small. */
    @Nullable
    private static Item itemByDescriptionId(String descriptionId) {
        Map<String, Item> index = itemsByDescriptionId;
        if (index == null) {
            index = new HashMap<>();
            for (Item i : BuiltInRegistries.ITEM) {
                if (colorOf(i) != null) index.put(i.getDescriptionId(), i);
            }
            itemsByDescriptionId = index;
        }
        return index.get(descriptionId);
    }
}
