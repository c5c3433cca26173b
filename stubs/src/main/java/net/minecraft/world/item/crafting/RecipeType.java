// Stand-in for Minecraft's RecipeType: registered in the recipe type registry.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<StonecutterRecipe> STONECUTTING = simple(ResourceLocation.withDefaultNamespace("stonecutting"));

    @SuppressWarnings("unchecked")
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        // Reuses a registered type, whereas the game's simple always makes a new, unregistered
        // one.
        RecipeType<?> existing = BuiltInRegistries.RECIPE_TYPE.get(id);
        return (RecipeType<T>) (existing != null ? existing
                : Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<T>() {
                }));
    }
}
