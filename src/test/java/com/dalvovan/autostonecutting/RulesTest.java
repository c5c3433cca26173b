/*
 * Tests each rule that turns a required item into sources: counts carried through the recipe
 * graph, tier order when taking from a chest, the wood chain, any colour, the Yuushya chain,
 * Rechiseled worths and the reversed checklist. Each test starts a fresh fixture server with its
 * own recipes, and some switch a Config option off and start again to compare. Options are reset
 * after every test.
 */
package com.dalvovan.autostonecutting;

import static com.dalvovan.autostonecutting.Fixture.*;
import static com.dalvovan.autostonecutting.stonecutting.StonecuttingHelper.alternativesFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovan.autostonecutting.stonecutting.RawAlternative;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingHelper;
import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingBlockShape;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingEntry;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingRecipe;
import com.supermartijn642.rechiseled.api.chiseling.ChiselingRecipeManager;
import com.supermartijn642.rechiseled.api.chiseling.ItemWithWorth;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * CUT_ANDESITE is used by the tag test and the tier test.
     */
    static final Item CUT_ANDESITE = item("create:cut_andesite"), ANDESITE_BLOCK = item("create:andesite_block");

    @AfterEach
    void resetOptions() {
        // Options are static and several tests switch one off; without this reset the change would
        // carry into later tests.
        Fixture.reset();
    }

    @Test
    void theStonecutterGraphCarriesOutputCountsAndNamedRecyclingMakesABaseMaterial() throws Exception {
        ResourceLocation tag = ResourceLocation.parse("c:storage_blocks/andesite_block");
        // The tag holds the andesite block itself and cut andesite, so the recipe below turns a
        // member of the tag back into the block.
        BuiltInRegistries.ITEM.tags.put(tag, List.of(ANDESITE_BLOCK, CUT_ANDESITE));
        start(cut(STONE, STONE_SLAB, 2), cut(Ingredient.of(new TagKey<>(tag)), ANDESITE_BLOCK, 1));
        // One stone cuts into two slabs, so the slab's one alternative is stone with count 2.
        assertEquals(List.of(new RawAlternative(STONE, 2)), alternativesFor(STONE_SLAB));
        // The block gets no alternatives and tier 0 even though a recipe makes it.
        assertEquals(List.of(), alternativesFor(ANDESITE_BLOCK));
        assertEquals(0, StonecuttingHelper.tierOf(ANDESITE_BLOCK));
    }

    @Test
    void sourcesAreTakenWhitelistedRawFirstThenByTier() throws Exception {
        // Each item is mapped to its tier, and the list must read 1, 2, 3, 4 in this order.
        assertEquals(List.of(1, 2, 3, 4), Stream.of(item("cobblestone_wall"), STONE_BRICKS, item("yuushya:blueprint"),
                CUT_ANDESITE).map(StonecuttingHelper::tierOf).toList());
        MinecraftServer server = start(cut(CUT_ANDESITE, STONE_BRICKS, 1), cut(STONE, STONE_BRICKS, 1));
        ItemStackHandler chest = chest(new ItemStack(CUT_ANDESITE), new ItemStack(STONE));
        SchematicannonBlockEntity cannon = cannon(server, chest);
        assertTrue(cannon.grabItemsFromAttachedInventories(new ItemRequirement.StackRequirement(
                new ItemStack(STONE_BRICKS), ItemRequirement.ItemUseType.CONSUME), false));
        // Stone is taken although cut andesite comes first in both the recipes and the chest, so
        // slot order and recipe order do not decide.
        assertEquals(0, count(chest, STONE));
        assertEquals(1, count(chest, CUT_ANDESITE));
    }

    @Test
    void theWoodChainMakesTheLogTheSourceOfWhatIsSawnFromItsPlanks() throws Exception {
        Item log = item("oak_log"), planks = item("oak_planks"), slab = item("oak_slab");
        RecipeHolder<?>[] recipes = {saw(log, planks, 6), saw(planks, slab, 2)};
        start(recipes);
        // A log saws into 6 planks and a plank into 2 slabs, so a log counts for 6 × 2 = 12 slabs.
        assertTrue(alternativesFor(slab).contains(new RawAlternative(log, 12)));
        assertEquals(0, StonecuttingHelper.tierOf(log));
        Config.WOOD_CUTTING_CHAIN.set(false);
        // Started again so the graph is rebuilt with the chain off; the slab then has no
        // alternative at all.
        start(recipes);
        assertEquals(List.of(), alternativesFor(slab));
    }

    @Test
    void anyColorSourcesDyedItemsFromTheirBaseAndRecolourableOnesFromTheirSiblings() throws Exception {
        // The dye is the second ingredient for terracotta but the first for wool.
        RecipeHolder<?>[] recipes = {craft(new ItemStack(RED_TERRACOTTA), TERRACOTTA, RED_DYE),
                craft(new ItemStack(RED_WOOL), RED_DYE, WHITE_WOOL)};
        start(recipes);
        // With ANY_COLOR on, each red item's alternative is its undyed ingredient with count 1,
        // and the dye is dropped.
        assertEquals(List.of(new RawAlternative(TERRACOTTA, 1)), alternativesFor(RED_TERRACOTTA));
        assertEquals(List.of(new RawAlternative(WHITE_WOOL, 1)), alternativesFor(RED_WOOL));
        Config.ANY_COLOR.set(false);
        start(recipes);
        assertEquals(List.of(), alternativesFor(RED_TERRACOTTA));
        assertEquals(List.of(), alternativesFor(RED_WOOL));
    }

    @Test
    void yuushyaBlocksCollapseToTheRawAtTheBottomOfTheirChain() throws Exception {
        Item bismuth = item("yuushya:bismuth_crystal"), blueprint = item("yuushya:blueprint"), block = item("yuushya:pillar");
        RecipeHolder<?>[] recipes = {cut(bismuth, blueprint, 4), cut(blueprint, block, 2)};
        start(recipes);
        // 4 blueprints per crystal and 2 pillars per blueprint give 4 × 2 = 8 pillars per crystal.
        assertEquals(List.of(new RawAlternative(bismuth, 8)), alternativesFor(block));
        Config.YUUSHYA_BISMUTH.set(false);
        start(recipes);
        // With the option off the chain stops one step down, at the blueprint with count 2.
        assertEquals(List.of(new RawAlternative(blueprint, 2)), alternativesFor(block));
    }

    @Test
    void rechiseledEntriesAreSourcesWhenTheirWorthConvertsWithoutLeftover() throws Exception {
        Item paved = item("rechiseled:andesite_paved"), slab = item("rechiseled:andesite_paved_slab");
        Item stairs = item("rechiseled:andesite_paved_stairs"), tiles = item("rechiseled:andesite_tiles");
        // The recipe list is shared outside this test, so the finally block clears it again.
        List<ChiselingRecipe> recipes = ChiselingRecipeManager.get(false).recipes;
        // Worths are paved 4, slab 2 and stairs 3 in the first entry, and tiles 4 in the second.
        recipes.add(new ChiselingRecipe(List.of(
                new ChiselingEntry(Map.of(ChiselingBlockShape.FULL_BLOCK, new ItemWithWorth(paved, 4),
                        ChiselingBlockShape.SLAB, new ItemWithWorth(slab, 2),
                        ChiselingBlockShape.STAIRS, new ItemWithWorth(stairs, 3)), Map.of()),
                new ChiselingEntry(Map.of(), Map.of(ChiselingBlockShape.FULL_BLOCK, new ItemWithWorth(tiles, 4))))));
        try {
            // No stonecutting recipes: every alternative here comes from chiseling.
            start();
            // 4 / 2 leaves no leftover, so paved and tiles each give 2 slabs; stairs at worth 3
            // leave a leftover against 2 and are absent.
            assertEquals(List.of(new RawAlternative(paved, 2), new RawAlternative(tiles, 2)), alternativesFor(slab));
            // 4 / 4 gives one tiles block per paved block.
            assertEquals(List.of(new RawAlternative(paved, 1)), alternativesFor(tiles));
        } finally {
            recipes.clear();
        }
    }

    @Test
    void gatheredRawsCountForTheirOutputsOnlyWhileTheChecklistIsReversed() throws Exception {
        start(cut(STONE, STONE_BRICKS, 1));
        MaterialChecklist checklist = new MaterialChecklist();
        checklist.required.put(STONE_BRICKS, 3);
        // Only bricks are required, yet stone is recorded, because stone is an alternative of
        // bricks.
        checklist.collect(new ItemStack(STONE, 2));
        // Red dye is no alternative of anything required, so it is not recorded.
        checklist.collect(new ItemStack(RED_DYE, 5));
        assertEquals(Map.of(STONE, 2), checklist.gathered);

        ((MaterialChecklistAccess) checklist).autostonecutting$setConverted(false);
        // With the access flag set to false, this stone is not counted.
        checklist.collect(new ItemStack(STONE, 1));
        ((MaterialChecklistAccess) checklist).autostonecutting$setConverted(true);
        Config.ENABLE_CHECKLIST_REVERSE.set(false);
        // The flag is back to true, but with the reversal option off this stone is not counted
        // either.
        checklist.collect(new ItemStack(STONE, 1));
        // Only the first two stone are counted, so the map still reads stone 2.
        assertEquals(Map.of(STONE, 2), checklist.gathered);
        // The book lists only the required item, still 3 missing: gathered stone is not subtracted
        // from the bricks' line.
        assertEquals("Stone Bricks\n x3\n", net.minecraft.client.gui.screens.inventory.BookViewScreen.BookAccess
                .fromItem(checklist.createWrittenBook()).pages().get(0).getString());
    }
}
