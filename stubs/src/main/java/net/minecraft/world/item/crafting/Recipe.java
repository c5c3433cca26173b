// Stand-in for Minecraft's Recipe: its type, ingredients and result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    RecipeType<?> getType();

    List<Ingredient> getIngredients();

    ItemStack getResultItem(HolderLookup.Provider registries);
}
