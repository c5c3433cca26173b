// Stand-in for Rechiseled's ChiselingRecipeManager: the chiseling recipes the host fills.
package com.supermartijn642.rechiseled.api.chiseling;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

public class ChiselingRecipeManager {
    private static final ChiselingRecipeManager INSTANCE = new ChiselingRecipeManager();

    public final List<ChiselingRecipe> recipes = new ArrayList<>();

    public static ChiselingRecipeManager get(boolean clientSide) {
        return INSTANCE;
    }

    public ChiselingRecipe getRecipeForItem(Item item) {
        return recipes.stream().filter(recipe -> recipe.getWorth(item) != null).findFirst().orElse(null);
    }
}
