// Stand-in for Minecraft's BuiltInRegistries: the item and recipe type registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(() -> Items.AIR);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new Registry<>(() -> null);

    private BuiltInRegistries() {
    }
}
