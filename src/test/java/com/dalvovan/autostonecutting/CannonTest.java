/*
 * Tests that a schematic cannon, asked for an item its attached inventories lack, cuts it from
 * stonecutter sources found there, returns any surplus, and refuses in the excluded cases. It also
 * tests the screen toggle and the saving of its flag. Each test starts a game from Fixture with
 * only the recipes it lists. The AfterEach hook restores options and shift state so one test does
 * not leak into the next.
 */
package com.dalvovan.autostonecutting;

import static com.dalvovan.autostonecutting.Fixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.content.schematics.cannon.SchematicannonMenu;
import com.simibubi.create.content.schematics.cannon.SchematicannonScreen;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.simibubi.create.content.schematics.requirement.ItemRequirement.ItemUseType;
import com.simibubi.create.foundation.gui.widget.IconButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CannonTest {
    @AfterEach
    void resetOptions() {
        Fixture.reset();
        // Shift is a static flag, so a test that sets it would otherwise leave it held for later
        // tests.
        Screen.shiftDown = false;
    }

    /**
     * Asks for count of item as a consumed stack; with simulate true nothing may leave the chest.
     */
    private static boolean grab(SchematicannonBlockEntity cannon, Item item, int count, boolean simulate) {
        return cannon.grabItemsFromAttachedInventories(
                new ItemRequirement.StackRequirement(new ItemStack(item, count), ItemUseType.CONSUME), simulate);
    }

    /**
     * Casts the cannon to the mod's accessor to read and set its per-cannon toggle.
     */
    private static SchematicannonBlockEntityAccess access(SchematicannonBlockEntity cannon) {
        return (SchematicannonBlockEntityAccess) cannon;
    }

    @Test
    void printingCutsMissingBlocksFromRawsAndPutsTheSurplusBack() throws Exception {
        MinecraftServer server = start(cut(STONE, STONE_BRICKS, 1), cut(STONE, STONE_SLAB, 2));
        ItemStackHandler chest = chest(new ItemStack(STONE, 5), ItemStack.EMPTY);
        SchematicannonBlockEntity cannon = cannon(server, chest);

        assertTrue(grab(cannon, STONE_BRICKS, 1, true));
        // Simulating leaves all 5 stone in place.
        assertEquals(5, count(chest, STONE));
        assertTrue(grab(cannon, STONE_BRICKS, 1, false));
        assertTrue(grab(cannon, STONE_SLAB, 3, false));
        // 1 stone goes to the brick, and 3 slabs at 2 per stone take 2 stone, so 5 - 1 - 2 = 2 are
        // left; the spare fourth slab goes back into the empty slot.
        assertEquals(2, count(chest, STONE));
        assertEquals(1, count(chest, STONE_SLAB));

        // A single slot of 64 stone leaves no free slot, so the spare slab cut here cannot go into
        // the chest and is dropped in the level instead.
        SchematicannonBlockEntity full = cannon(server, chest(new ItemStack(STONE, 64)));
        assertTrue(grab(full, STONE_SLAB, 1, false));
        assertEquals(1, server.overworld().droppedItems.size());
        assertTrue(server.overworld().droppedItems.get(0).is(STONE_SLAB));
    }

    @Test
    void printingIsRefusedWhenOffShortOrNotConsumedAndShortItemsWaitForTheNextTick() throws Exception {
        MinecraftServer server = start(cut(STONE, STONE_BRICKS, 1));
        ItemStackHandler chest = chest(new ItemStack(STONE, 3), ItemStack.EMPTY);
        SchematicannonBlockEntity cannon = cannon(server, chest);

        access(cannon).autostonecutting$setEnabled(false);
        assertFalse(grab(cannon, STONE_BRICKS, 1, false));
        access(cannon).autostonecutting$setEnabled(true);
        Config.ENABLE_PRINT_CRAFTING.set(false);
        assertFalse(grab(cannon, STONE_BRICKS, 1, false));
        Config.ENABLE_PRINT_CRAFTING.set(true);
        // Requirements that demand exact components, or that only damage an item, are not cut for.
        assertFalse(cannon.grabItemsFromAttachedInventories(new ItemRequirement.StrictNbtStackRequirement(
                new ItemStack(STONE_BRICKS), ItemUseType.CONSUME), false));
        assertFalse(cannon.grabItemsFromAttachedInventories(new ItemRequirement.StackRequirement(
                new ItemStack(STONE_BRICKS), ItemUseType.DAMAGE), false));
        // None of the four refusals above took any stone.
        assertEquals(3, count(chest, STONE));

        // 4 bricks need 4 stone, but only 3 are there.
        assertFalse(grab(cannon, STONE_BRICKS, 4, true));
        chest.setStackInSlot(1, new ItemStack(STONE, 10));
        // With 13 stone now present, the same request still fails until the level ticks once;
        // after the tick it succeeds, and 13 - 4 = 9 stone remain.
        assertFalse(grab(cannon, STONE_BRICKS, 4, false));
        server.overworld().tick();
        assertTrue(grab(cannon, STONE_BRICKS, 4, false));
        assertEquals(9, count(chest, STONE));

        ItemStackHandler shared = chest(new ItemStack(STONE, 1));
        // The same handler is attached twice, and its 1 stone must be counted once, so 2 bricks
        // cannot be cut.
        assertFalse(grab(cannon(server, shared, shared), STONE_BRICKS, 2, false));
        assertEquals(1, count(shared, STONE));
    }

    @Test
    void theScreenButtonTogglesTheServerCannonWithinReachAndTheFlagIsSaved() throws Exception {
        MinecraftServer server = start();
        SchematicannonBlockEntity serverCannon = cannon(server);
        SchematicannonBlockEntity clientCannon = new SchematicannonBlockEntity(POS);
        Minecraft.getInstance().level.setBlockEntity(clientCannon);
        SchematicannonScreen screen = new SchematicannonScreen(new SchematicannonMenu(clientCannon));
        screen.init(Minecraft.getInstance(), 427, 240);
        // Assumes the mod's toggle is the screen's first widget.
        IconButton button = (IconButton) screen.children().get(0);

        // 5 blocks from the cannon at POS is within reach, so the click reaches the server cannon.
        server.player.setPos(0, 64, 5);
        button.onClick(0, 0);
        screen.containerTick();
        // After the container tick, the client copy and the button's green state both show the
        // toggle as off.
        assertFalse(access(clientCannon).autostonecutting$isEnabled() || button.green);
        assertFalse(access(serverCannon).autostonecutting$isEnabled());
        Screen.shiftDown = true;
        screen.handleTooltips();
        String tooltip = String.join("|", button.getToolTip().stream().map(Component::getString).toList());
        assertTrue(tooltip.startsWith("Auto-Stonecutting|Currently Disabled|The cannon cuts"), tooltip);

        // An NBT round trip checks that the off flag is written and read back.
        CompoundTag saved = new CompoundTag();
        serverCannon.write(saved, RegistryAccess.EMPTY, false);
        SchematicannonBlockEntity loaded = new SchematicannonBlockEntity(POS);
        loaded.read(saved, RegistryAccess.EMPTY, false);
        assertFalse(access(loaded).autostonecutting$isEnabled());

        // At 40 blocks away, the client cannon flips back on, but the server one keeps its off
        // state.
        server.player.setPos(0, 64, 40);
        button.onClick(0, 0);
        assertTrue(access(clientCannon).autostonecutting$isEnabled());
        assertFalse(access(serverCannon).autostonecutting$isEnabled());
    }
}
