package com.dalvovan.autostonecutting.compat;

import com.supermartijn642.rechiseled.api.chiseling.ChiselingBlockShape;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingEntry;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingRecipe;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingRecipeManager;
import com.supermartijn642.rechiseled.api.chiseling.ItemWithWorth;
import com.supermartijn642.rechiseled.api.chiseling.conversion.ChiselingConversionHelper;
import com.supermartijn642.rechiseled.api.chiseling.conversion.ConversionResult;
import com.dalvovan.autostonecutting.stonecutting.RawAlternative;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;

/**
 * Reverse lookup into Rechiseled's chiseling data: for an item, the items it can be
 * chiseled from, with the conversion count. Empty when the mod is absent, and every
 * call is wrapped against {@link Throwable}.
 */
public final class RechiseledCompat {

    /**
     * Set on the first isPresent call and never reset, so a failed or null lookup stays cached as
     * absent.
     */
    private static boolean checked = false;
    private static boolean present = false;

    private RechiseledCompat() {
    }

    /** Whether Rechiseled is present in the current environment. */
    public static boolean isPresent() {
        if (!checked) {
            checked = true;
            try {
                ModList modList = ModList.get();
                // checked is already true here, so a null mod list early on is never looked up
                // again.
                present = modList != null && modList.isLoaded("rechiseled");
            } catch (Throwable t) {
                present = false;
            }
        }
        return present;
    }

    /**
     * Every alternative the given item can be chiseled from, per Rechiseled's
     * chiseling recipe data. Count is the number of given items one unit of the
     * alternative converts to without leftover. Empty when Rechiseled is absent or
     * does not know the item.
     */
    public static List<RawAlternative> alternativesFor(Item output) {
        List<RawAlternative> result = new ArrayList<>();
        if (!isPresent()) return result;
        try {
            ChiselingRecipeManager manager = ChiselingRecipeManager.get(false);
            ChiselingRecipe recipe = manager.getRecipeForItem(output);
            if (recipe == null) return result;
            ItemWithWorth outputWorth = recipe.getWorth(output);
            if (outputWorth == null) return result;
            // first entry holding each candidate block decides its conversion
            Set<Item> seen = new HashSet<>();
            for (ChiselingEntry entry : recipe.entries()) {
                // Every shape of every entry is tried. Null results for shapes an entry lacks are
                // dropped in addAlternative.
                for (ChiselingBlockShape shape : ChiselingBlockShape.values()) {
                    addAlternative(result, seen, output, entry.getRegularItem(shape), outputWorth);
                    addAlternative(result, seen, output, entry.getConnectingItem(shape), outputWorth);
                }
            }
        } catch (Throwable t) {
            // best-effort: missing data yields the alternatives found so far
        }
        return result;
    }

    private static void addAlternative(List<RawAlternative> result, Set<Item> seen, Item output, ItemWithWorth source, ItemWithWorth outputWorth) {
        if (source == null) return;
        Item item = source.item();
        // The output is never its own source. Because of the order of the checks, it is also never
        // recorded in seen.
        if (item == output || !seen.add(item)) return;
        // Converts one unit of the source. Only exact conversions are kept: a result of 2 with
        // leftover 0 gives RawAlternative(item, 2), and any leftover drops the candidate.
        ConversionResult conversion = ChiselingConversionHelper.convert(1, source, outputWorth);
        if (conversion.leftover() == 0 && conversion.result() > 0) {
            result.add(new RawAlternative(item, conversion.result()));
        }
    }
}
