/*
 * Shared test helpers. It registers the items the tests use, builds stonecutter, sawing and
 * crafting recipe holders, starts a game with a chosen recipe set, and wires cannons to chests.
 * The static items register when the class loads, so every test sees the same item objects;
 * reset() puts config and client modes back between tests.
 */
package com.dalvovan.autostonecutting;

import com.dalvovan.autostonecutting.client.ClientChecklistMode;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;

import host.loader.Loader;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The stand-in game the tests share: their items and recipes, and a started game. */
final class Fixture {
    /**
     * Ids without a namespace parse into the default "minecraft" one, which is why the tests
     * expect ids such as minecraft:stone.
     */
    static final Item STONE = item("stone"), STONE_BRICKS = item("stone_bricks"), STONE_SLAB = item("stone_slab");
    static final Item WHITE_WOOL = item("white_wool"), RED_WOOL = item("red_wool"), RED_DYE = item("red_dye");
    static final Item WHITE_DYE = item("white_dye"), TERRACOTTA = item("terracotta"), RED_TERRACOTTA = item("red_terracotta");
    /**
     * The cannon's position, from which the screen test measures the player's reach.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static final RecipeType<?> CRAFTING = RecipeType.simple(ResourceLocation.withDefaultNamespace("crafting"));
    /**
     * The sawing type uses Create's "cutting" id.
     */
    static final RecipeType<?> SAWING = RecipeType.simple(ResourceLocation.fromNamespaceAndPath("create", "cutting"));

    private Fixture() {
    }

    /**
     * A minimal crafting recipe: the record's component names supply getIngredients, and only its
     * type and result are overridden.
     */
    record Crafting(ItemStack result, List<Ingredient> getIngredients) implements Recipe<Object> {
        @Override
        public RecipeType<?> getType() {
            return CRAFTING;
        }

        @Override
        public ItemStack getResultItem(HolderLookup.Provider registries) {
            return result;
        }
    }

    static Item item(String id) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item());
    }

    static RecipeHolder<?> cut(Item from, Item to, int count) {
        return cut(Ingredient.of(from), to, count);
    }

    static RecipeHolder<?> cut(Ingredient from, Item to, int count) {
        // The recipe group is empty; the result stack carries the output count.
        return holder(new StonecutterRecipe("", from, new ItemStack(to, count)));
    }

    static RecipeHolder<?> saw(Item from, Item to, int count) {
        return holder(new ProcessingRecipe<>(SAWING, List.of(Ingredient.of(from)), List.of(new ItemStack(to, count))));
    }

    static RecipeHolder<?> craft(ItemStack result, Item... ingredients) {
        return holder(new Crafting(result, Arrays.stream(ingredients).map(Ingredient::of).toList()));
    }

    private static <T extends Recipe<?>> RecipeHolder<T> holder(T recipe) {
        // The ids differ per recipe object as long as their identity hashes differ.
        return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "recipe" + System.identityHashCode(recipe)), recipe);
    }

    static MinecraftServer start(RecipeHolder<?>... recipes) throws Exception {
        // Starts a game that holds exactly these recipes.
        return Loader.startGame("Dev", List.of(recipes));
    }

    /** A chest of one slot for each stack. */
    static ItemStackHandler chest(ItemStack... stacks) {
        // There is one slot per argument, so passing ItemStack.EMPTY makes a free slot.
        ItemStackHandler chest = new ItemStackHandler(stacks.length);
        for (int slot = 0; slot < stacks.length; slot++) chest.setStackInSlot(slot, stacks[slot]);
        return chest;
    }

    /** A cannon in the server's level with these inventories attached. */
    static SchematicannonBlockEntity cannon(MinecraftServer server, IItemHandler... inventories) {
        SchematicannonBlockEntity cannon = new SchematicannonBlockEntity(POS);
        // The cannon is placed in the overworld so level ticks and dropped items reach it.
        server.overworld().setBlockEntity(cannon);
        // The same handler may be added more than once; CannonTest relies on that.
        cannon.attachedInventories.addAll(List.of(inventories));
        return cannon;
    }

    static int count(IItemHandler inventory, Item item) {
        int count = 0;
        // Sums every slot holding the item, so split stacks count together.
        for (int slot = 0; slot < inventory.getSlots(); slot++)
            if (inventory.getStackInSlot(slot).is(item)) count += inventory.getStackInSlot(slot).getCount();
        return count;
    }

    /** Puts every option and client toggle back to its default. */
    static void reset() {
        // Sets each listed option back to its spec default; an option left out of this list would
        // keep a test's change.
        for (ModConfigSpec.BooleanValue option : List.of(Config.ENABLE_PRINT_CRAFTING, Config.ENABLE_CHECKLIST_REVERSE,
                Config.YUUSHYA_BISMUTH, Config.ANY_COLOR, Config.WOOD_CUTTING_CHAIN)) {
            option.set(option.getDefault());
        }
        // The client modes are static, so they are restored to the start-up defaults the tests
        // expect.
        ClientChecklistMode.setDisplay(ClientChecklistMode.Display.CONVERTED);
        ClientChecklistMode.setPull(ClientChecklistMode.Pull.PREFER_ORIGINAL);
    }
}
