package com.dalvovan.autostonecutting.compat;

import com.dalvovan.autostonecutting.stonecutting.RawAlternative;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingRecipeCache;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * Find blocks of Yuushya Townscape and Yuushya Modelling
 *
 * Those blocks are cut from intermediate items (a blueprint, a
 * 模板 template), which are in turn cut from one raw item: Bismuth
 * Crystal, or a full Pictor 油漆工 for the modelled blocks. With the
 * intermediate steps "reversed away", a finished block is sourced
 * directly from that raw item at the bottom of each local chain,
 * with the counts multiplied along the way - every recipe itself is
 * left untouched.
 *
 */
public final class YuushyaCompat {

    public static final String NAMESPACE = "yuushya";

    /** the most stonecutting steps followed from an item towards its raw source */
    private static final int MAX_STEPS = 2;

    private YuushyaCompat() {
    }

    /**
     * Only the registry namespace is checked, so every item under that namespace qualifies.
     */
    public static boolean isYuushyaItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return id != null && NAMESPACE.equals(id.getNamespace());
    }

    /**
     * The single-source raw behind a Yuushya item, with the counts multiplied along the chain.
     * Returns {@code null} when there is no cache, the item is not a Yuushya item, or it has no
     * single local source.
     */
    @Nullable
    public static RawAlternative collapse(@Nullable StonecuttingRecipeCache cache, HolderLookup.Provider registries, Item item) {
        if (cache == null || !isYuushyaItem(item)) return null;
        Item current = item;
        // The product of the counts per step. For example, 1 raw cuts to 4 templates and 1
        // template to 3 blocks, so 1 raw yields 12 blocks.
        int yield = 1;
        // At most item, then intermediate, then raw. A longer chain stops at the second source,
        // not at its bottom.
        for (int step = 0; step < MAX_STEPS; step++) {
            RawAlternative source = singleSource(cache, registries, current);
            // The chain ends at the first item with no single source. The last single source
            // reached is returned.
            if (source == null) break;
            yield = multiply(yield, source.count());
            current = source.item();
        }
        // No single source at the first step, so there is nothing to collapse.
        if (current == item) return null;
        return new RawAlternative(current, yield);
    }

    @Nullable
    private static RawAlternative singleSource(StonecuttingRecipeCache cache, HolderLookup.Provider registries, Item item) {
        List<RawAlternative> alternatives = cache.alternativesFor(item, registries);
        // Zero or several alternatives end the chain, because picking one of several would change
        // which raw is asked for.
        if (alternatives.size() != 1) return null;
        RawAlternative alternative = alternatives.get(0);
        // A non-positive count would spoil the product, and a self-recipe would not advance the
        // chain.
        if (alternative.count() <= 0 || alternative.item() == item) return null;
        return alternative;
    }

    private static int multiply(int a, int b) {
        // Saturates at Integer.MAX_VALUE instead of wrapping to a negative count.
        return (int) Math.min(Integer.MAX_VALUE, (long) a * b);
    }
}
