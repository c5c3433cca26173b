// Stand-in for Create's ProcessingRecipe: ingredients and results of a processing step, the saw's cutting for one.
package com.simibubi.create.content.processing.recipe;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class ProcessingRecipe<I, P> implements Recipe<I> {
    private final RecipeType<?> type;
    private final List<Ingredient> ingredients;
    private final List<ItemStack> results;

    public ProcessingRecipe(RecipeType<?> type, List<Ingredient> ingredients, List<ItemStack> results) {
        this.type = type;
        this.ingredients = ingredients;
        this.results = results;
    }

    @Override
    public RecipeType<?> getType() {
        return type;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0);
    }

    /**
     * Results here carry no chance, unlike Create, whose processing outputs may roll with a chance
     * below one.
     */
    public List<ItemStack> getRollableResultsAsItemStacks() {
        return results;
    }
}
