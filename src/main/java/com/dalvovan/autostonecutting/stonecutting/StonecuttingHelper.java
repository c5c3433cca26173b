/*
 * Answers which items can supply a checklist's required outputs. alternativesFor memoizes, per
 * server instance and output item, a list merged from the server's StonecuttingRecipeCache,
 * Rechiseled compat, an optional Yuushya collapse, the wood cutting chain and the output's
 * dye-color family; each step is gated by Config flags read when the list is computed. tierOf
 * ranks candidate items using the lazily built whitelist and the cache's base-material check.
 * buildSourceIndex flattens every required output's alternatives into one item set, and
 * isSourceOfRequired looks the item up in the set the checklist holds through
 * MaterialChecklistAccess.
 */
package com.dalvovan.autostonecutting.stonecutting;

import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.dalvovan.autostonecutting.Config;
import com.dalvovan.autostonecutting.MaterialChecklistAccess;
import com.dalvovan.autostonecutting.compat.RechiseledCompat;
import com.dalvovan.autostonecutting.compat.YuushyaCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Static query API over the per-server {@link StonecuttingRecipeCache},
 * the compat sources and {@link ColorFamily}.
 */
public final class StonecuttingHelper {
    private StonecuttingHelper() {}

    /** Items resolved from {@link #WHITELIST_IDS}, built lazily. */
    private static volatile Set<Item> whitelist;

    /** Memoization for {@link #alternativesFor(Item)}, keyed per server instance. */
    private static final Map<MinecraftServer, Map<Item, List<RawAlternative>>> ALT_MEMO = new ConcurrentHashMap<>();

    /** Raw materials treated as whitelisted sources. */
    private static final List<ResourceLocation> WHITELIST_IDS = List.of(
            ResourceLocation.withDefaultNamespace("cobblestone"),
            ResourceLocation.withDefaultNamespace("stone"),
            ResourceLocation.withDefaultNamespace("diorite"),
            ResourceLocation.withDefaultNamespace("andesite"),
            ResourceLocation.withDefaultNamespace("granite"),
            ResourceLocation.withDefaultNamespace("cobbled_deepslate"),
            ResourceLocation.withDefaultNamespace("deepslate"),
            ResourceLocation.withDefaultNamespace("mossy_cobblestone"),
            ResourceLocation.withDefaultNamespace("calcite"),
            ResourceLocation.withDefaultNamespace("dripstone_block"),
            ResourceLocation.withDefaultNamespace("tuff"),
            ResourceLocation.withDefaultNamespace("sandstone"),
            ResourceLocation.withDefaultNamespace("red_sandstone"),
            ResourceLocation.withDefaultNamespace("prismarine"),
            ResourceLocation.withDefaultNamespace("dark_prismarine"),
            ResourceLocation.withDefaultNamespace("nether_bricks"),
            ResourceLocation.withDefaultNamespace("red_nether_bricks"),
            ResourceLocation.withDefaultNamespace("blackstone"),
            ResourceLocation.withDefaultNamespace("end_stone"),
            ResourceLocation.withDefaultNamespace("purpur_block"),
            ResourceLocation.withDefaultNamespace("quartz_block"),
            ResourceLocation.withDefaultNamespace("terracotta"),
            // The 16 stained terracottas.
            ResourceLocation.withDefaultNamespace("white_terracotta"),
            ResourceLocation.withDefaultNamespace("orange_terracotta"),
            ResourceLocation.withDefaultNamespace("magenta_terracotta"),
            ResourceLocation.withDefaultNamespace("light_blue_terracotta"),
            ResourceLocation.withDefaultNamespace("yellow_terracotta"),
            ResourceLocation.withDefaultNamespace("lime_terracotta"),
            ResourceLocation.withDefaultNamespace("pink_terracotta"),
            ResourceLocation.withDefaultNamespace("gray_terracotta"),
            ResourceLocation.withDefaultNamespace("light_gray_terracotta"),
            ResourceLocation.withDefaultNamespace("cyan_terracotta"),
            ResourceLocation.withDefaultNamespace("purple_terracotta"),
            ResourceLocation.withDefaultNamespace("blue_terracotta"),
            ResourceLocation.withDefaultNamespace("brown_terracotta"),
            ResourceLocation.withDefaultNamespace("green_terracotta"),
            ResourceLocation.withDefaultNamespace("red_terracotta"),
            ResourceLocation.withDefaultNamespace("black_terracotta"),
            ResourceLocation.withDefaultNamespace("bricks"),
            // Create's natural stones.
            ResourceLocation.fromNamespaceAndPath("create", "limestone"),
            ResourceLocation.fromNamespaceAndPath("create", "asurine"),
            ResourceLocation.fromNamespaceAndPath("create", "crimsite"),
            ResourceLocation.fromNamespaceAndPath("create", "ochrum"),
            ResourceLocation.fromNamespaceAndPath("create", "veridium"),
            ResourceLocation.fromNamespaceAndPath("create", "scoria"),
            ResourceLocation.fromNamespaceAndPath("create", "scorchia")
    );

    /**
     * Ids that aren't registered resolve to AIR and are skipped, so the Create stones simply drop
     * out when that mod is absent. The volatile field is written only after the set is filled, so
     * a reader never sees a half-built set; concurrent first calls may each build one, and the
     * last write stands.
     */
    private static void ensureWhitelist() {
        if (whitelist != null) return;
        Set<Item> set = new HashSet<>();
        for (ResourceLocation id : WHITELIST_IDS) {
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item != Items.AIR) set.add(item);
        }
        whitelist = set;
    }

    /** True if the item is in the raw whitelist or a wood root. */
    public static boolean isWhitelisted(Item item) {
        ensureWhitelist();
        // The wood-root half depends on the config flag and the live server's cache, so unlike the
        // fixed whitelist its answer can change between calls.
        return whitelist.contains(item) || isWoodRoot(item);
    }

    /**
     * Ordering tier: 0 for base materials and whitelisted items, 1 for vanilla
     * cobble items, 2 for other vanilla items, 3 for non-vanilla items whose path
     * contains "cobble" or no underscore, 4 for the rest.
     */
    public static int tierOf(Item item) {
        // Examples, assuming neither check above matches: minecraft:cobblestone_wall gives 1,
        // minecraft:stone_bricks gives 2, a non-vanilla path with no underscore such as "marble"
        // gives 3, and create:cut_granite (underscore, no "cobble") gives 4.
        if (isBaseMaterial(item) || isWhitelisted(item)) return 0;
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        // An unregistered item gets the lowest rank.
        if (key == null) return 4;
        String ns = key.getNamespace();
        String path = key.getPath();
        boolean vanilla = ns.equals("minecraft");
        boolean cobble = path.contains("cobble");
        if (vanilla && cobble) return 1;
        if (vanilla) return 2;
        if (path.contains("_") && !cobble) return 4;
        return 3;
    }

    /** The live server, if any. */
    @Nullable
    public static MinecraftServer currentServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    /** The live server's registry access, or {@code null} without a server. */
    @Nullable
    public static HolderLookup.Provider registryAccess() {
        MinecraftServer server = currentServer();
        return server == null ? null : server.registryAccess();
    }

    /** Ceiling division with a non-positive divisor degenerating to {@code value}. */
    public static int ceilDiv(int value, int divisor) {
        // Example: ceilDiv(10, 4) computes (10 + 3) / 4 = 3, while ceilDiv(10, 0) returns 10
        // unchanged.
        return divisor <= 0 ? value : (value + divisor - 1) / divisor;
    }

    /** Drops every memoized alternative list. */
    public static void invalidateCache() {
        // Memoized lists capture the Config flags and recipes as they stood when computed, so
        // clearing is how later changes to either take effect; it drops the entries of every
        // server, not just the current one.
        ALT_MEMO.clear();
    }

    /**
     * Deduplicated source alternatives for {@code output}, with positive counts.
     * Empty without a server. Memoized per server.
     */
    public static List<RawAlternative> alternativesFor(Item output) {
        MinecraftServer server = currentServer();
        // With no server the empty result is returned without being memoized.
        if (server == null) return List.of();
        // The outer key is the server object itself, so a new server starts with fresh entries
        // while an old server's entries stay until invalidateCache runs.
        return ALT_MEMO
                .computeIfAbsent(server, s -> new ConcurrentHashMap<>())
                .computeIfAbsent(output, out -> computeAlternatives(server, out));
    }

    private static List<RawAlternative> computeAlternatives(MinecraftServer server, Item output) {
        List<RawAlternative> result = new ArrayList<>();
        // seen spans all sources, so the first source to offer an item fixes its count: recipe
        // cache first, then Rechiseled, then wood chain, color base and color siblings.
        Set<Item> seen = new HashSet<>();

        // The cache may be null; the Yuushya step below is still handed that null cache.
        StonecuttingRecipeCache cache = StonecuttingRecipeCache.get(server);
        if (cache != null) {
            for (RawAlternative alt : cache.alternativesFor(output, server.registryAccess())) {
                if (seen.add(alt.item())) result.add(alt);
            }
        }

        // Catching Throwable also covers errors, not just exceptions; alternatives added before a
        // failure stay in both result and seen.
        try {
            for (RawAlternative alt : RechiseledCompat.alternativesFor(output)) {
                if (seen.add(alt.item())) result.add(alt);
            }
        } catch (Throwable ignored) {
            // Optional compat; any failure there is ignored.
        }

        // A Yuushya collapse replaces every other alternative.
        boolean yuushyaSourced = false;
        // Only a non-null collapse discards the earlier alternatives; if collapse returns null,
        // everything gathered so far is kept and the wood and color steps still run.
        if (Config.YUUSHYA_BISMUTH.getAsBoolean() && YuushyaCompat.isYuushyaItem(output)) {
            RawAlternative collapsed = YuushyaCompat.collapse(cache, server.registryAccess(), output);
            if (collapsed != null) {
                result.clear();
                result.add(collapsed);
                yuushyaSourced = true;
            }
        }

        if (!yuushyaSourced) {
            if (Config.WOOD_CUTTING_CHAIN.getAsBoolean() && cache != null) {
                for (RawAlternative alt : cache.woodChainFor(output)) {
                    if (seen.add(alt.item())) result.add(alt);
                }
            }
            if (Config.ANY_COLOR.getAsBoolean() && cache != null) {
                // Adds the color base itself at count 1, then whatever the base is cut from, so an
                // output can be traced back through its uncolored form.
                Item base = cache.colorBaseOf(output);
                if (base != null && seen.add(base)) result.add(new RawAlternative(base, 1));
                if (base != null) {
                    for (RawAlternative alt : cache.alternativesFor(base, server.registryAccess())) {
                        if (seen.add(alt.item())) result.add(alt);
                    }
                }
                // For a recolorable output, every other color variant that exists in the registry
                // counts as a source at count 1; for example, red_X gains white_X and blue_X
                // unless an earlier step already listed them.
                if (cache.isRecolorable(output)) {
                    for (Item sibling : ColorFamily.membersOf(output)) {
                        if (sibling != output && seen.add(sibling)) result.add(new RawAlternative(sibling, 1));
                    }
                }
            }
        }

        // Keeps the first entry per item and drops counts of zero or below, which the seen checks
        // above do not filter.
        List<RawAlternative> unique = new ArrayList<>(result.size());
        Set<Item> uniqueItems = new HashSet<>();
        for (RawAlternative a : result) {
            if (a.count() > 0 && uniqueItems.add(a.item())) unique.add(a);
        }
        return unique;
    }

    /** True if the current server's recipe cache treats {@code item} as a base material. */
    public static boolean isBaseMaterial(Item item) {
        MinecraftServer server = currentServer();
        // Without a server there is no cache to consult, so nothing counts as a base material.
        if (server == null) return false;
        StonecuttingRecipeCache cache = StonecuttingRecipeCache.get(server);
        return cache != null && cache.isBaseMaterial(item);
    }

    /** True if the wood cutting chain is enabled and {@code item} is a preferred wood root. */
    public static boolean isWoodRoot(Item item) {
        // With the chain disabled the cache is not consulted at all.
        if (!Config.WOOD_CUTTING_CHAIN.getAsBoolean()) return false;
        StonecuttingRecipeCache cache = StonecuttingRecipeCache.get(currentServer());
        return cache != null && cache.isPreferredWoodRoot(item);
    }

    /**
     * The deduped source-item index of every required output, built from
     * {@link #alternativesFor}.
     */
    public static Set<Item> buildSourceIndex(MaterialChecklist checklist) {
        Set<Item> index = new HashSet<>();
        // A fresh, mutable set is returned on every call, empty when there is no server or nothing
        // is required.
        if (currentServer() == null || checklist.required.isEmpty()) return index;
        for (Item output : checklist.required.keySet()) {
            // Each output goes through alternativesFor, so building the index also fills the
            // per-server memo.
            for (RawAlternative rawAlt : alternativesFor(output)) index.add(rawAlt.item());
        }
        return index;
    }

    /**
     * True if {@code item} is a source for any of {@code checklist}'s required
     * outputs, using the index held via {@link MaterialChecklistAccess}.
     */
    public static boolean isSourceOfRequired(MaterialChecklist checklist, Item item) {
        // An empty requirement list returns before the cast and the index lookup.
        if (checklist.required.isEmpty()) return false;
        // The cast throws ClassCastException if the checklist's class does not implement
        // MaterialChecklistAccess.
        return ((MaterialChecklistAccess) checklist).autostonecutting$sourceIndex().contains(item);
    }
}
