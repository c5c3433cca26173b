/*
 * Tests the material checklist as the cannon's paper printer writes it into books and clipboards,
 * and how the clipboard screen, book screens and stock keeper read it back. Each test builds its
 * cannon or checklist on a game started from Fixture. AfterEach restores the config and the static
 * client display and pull modes, which would otherwise carry into the next test.
 */
package com.dalvovan.autostonecutting;

import static com.dalvovan.autostonecutting.Fixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovan.autostonecutting.client.ClientChecklistMode;
import com.dalvovan.autostonecutting.client.widget.ChecklistModeButton;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.equipment.clipboard.ClipboardScreen;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChecklistTest {
    @AfterEach
    void resetOptions() {
        Fixture.reset();
    }

    /** A cannon whose schematic needs 3 stone bricks and 5 stone slabs, with 2 stone gathered. */
    private static SchematicannonBlockEntity cannonWithChecklist() throws Exception {
        // Stone cuts into 1 brick or 2 slabs, so stone is the only source of both required items.
        MinecraftServer server = start(cut(STONE, STONE_BRICKS, 1), cut(STONE, STONE_SLAB, 2));
        SchematicannonBlockEntity cannon = cannon(server);
        cannon.checklist.required.put(STONE_BRICKS, 3);
        cannon.checklist.required.put(STONE_SLAB, 5);
        // Gathered stone counts only against stone; the bricks and slabs are still wholly missing.
        cannon.checklist.collect(new ItemStack(STONE, 2));
        return cannon;
    }

    private static ItemStack print(SchematicannonBlockEntity cannon, ItemStack paper) {
        // Empties the output slot before one printer step, so the stack read back is the one just
        // printed.
        cannon.inventory.setStackInSlot(SchematicannonBlockEntity.BOOK_INPUT, paper);
        cannon.inventory.setStackInSlot(SchematicannonBlockEntity.BOOK_OUTPUT, ItemStack.EMPTY);
        cannon.tickPaperPrinter();
        return cannon.inventory.getStackInSlot(SchematicannonBlockEntity.BOOK_OUTPUT);
    }

    private static String page(ItemStack book) {
        return BookViewScreen.BookAccess.fromItem(book).pages().get(0).getString();
    }

    private static List<String> lines(ClipboardScreen screen) {
        return screen.getCurrentEntries().stream().map(entry -> entry.text.getString()).toList();
    }

    private static List<ChecklistModeButton> buttons(ClipboardScreen screen) {
        return screen.children().stream().map(ChecklistModeButton.class::cast).toList();
    }

    @Test
    void thePaperPrinterWritesRawIngredientsWhileTheCannonToggleIsOn() throws Exception {
        SchematicannonBlockEntity cannon = cannonWithChecklist();
        // Converted mode: 3 bricks at 1 per stone plus 5 slabs at 2 per stone (5/2 rounded up to
        // 3) make 6 stone, and taking off the 2 gathered leaves 4.
        assertEquals("Stone\n x4 | 0\u25A4 +4\n", page(print(cannon, new ItemStack(Items.BOOK))));

        ((SchematicannonBlockEntityAccess) cannon).autostonecutting$setEnabled(false);
        // With the toggle off, the book lists the original items; none of them were gathered, so
        // the full 3 and 5 show.
        assertEquals("Stone Bricks\n x3 | 0\u25A4 +3\nStone Slab\n x5 | 0\u25A4 +5\n",
                page(print(cannon, new ItemStack(Items.BOOK))));
    }

    @Test
    void theChecklistClipboardSwitchesItsDisplayAndPullModeAndKeepsItsContent() throws Exception {
        ItemStack clipboard = print(cannonWithChecklist(), AllBlocks.CLIPBOARD.asStack());
        Minecraft.getInstance().player.getInventory().setItem(0, clipboard);
        ClipboardScreen screen = new ClipboardScreen(0, clipboard.getComponents(), null);
        screen.init(Minecraft.getInstance(), 427, 240);
        // The screen opens in the converted display, the default that reset restores.
        assertEquals(List.of("Stone\n x4 | 0\u25A4 +4"), lines(screen));

        // The first button switches the display to the originals; the second sets the pull mode.
        buttons(screen).get(0).onClick(0, 0);
        assertEquals(List.of("Stone Bricks\n x3 | 0\u25A4 +3", "Stone Slab\n x5 | 0\u25A4 +5"), lines(screen));
        buttons(screen).get(1).onClick(0, 0);
        assertEquals(ClientChecklistMode.Pull.CONVERTED_ONLY, ClientChecklistMode.getPull());
        screen.removed();
        // Closing the screen keeps the pages stored at print time, so the first entry is still the
        // converted stone line.
        List<ClipboardEntry> kept = ClipboardEntry.readAll(clipboard.getComponents()).get(0);
        assertEquals("Stone\n x4 | 0\u25A4 +4", kept.get(0).text.getString());

        ItemStack plainClipboard = AllBlocks.CLIPBOARD.asStack();
        Minecraft.getInstance().player.getInventory().setItem(0, plainClipboard);
        ClipboardScreen plain = new ClipboardScreen(0, plainClipboard.getComponents(), null);
        plain.init(Minecraft.getInstance(), 427, 240);
        // A clipboard without checklist data gets no mode buttons.
        assertTrue(plain.children().isEmpty());
    }

    @Test
    void readingTheBookShowsAnyColorLinesWithoutTheColourWord() throws Exception {
        // Each wool is crafted from the other with a dye, so the two form one colour family and
        // the 2 red wool print as an "(Any Color)" line.
        start(craft(new ItemStack(RED_WOOL), RED_DYE, WHITE_WOOL), craft(new ItemStack(WHITE_WOOL), WHITE_DYE, RED_WOOL));
        MaterialChecklist checklist = new MaterialChecklist();
        checklist.required.put(RED_WOOL, 2);
        BookViewScreen.BookAccess book = BookViewScreen.BookAccess.fromItem(checklist.createWrittenBook());
        assertTrue(book.pages().get(0).getString().startsWith("(Any Color) White Wool\n x2"));
        // The stored page names a family member, while the reading screen drops the colour word.
        assertTrue(new BookViewScreen(book).getPage(0).getString().startsWith("(Any Color) Wool\n x2"));
        // A screen opened with an empty book and given this one later must show the same wording.
        BookViewScreen lectern = new BookViewScreen(new BookViewScreen.BookAccess(List.of()));
        lectern.setBookAccess(book);
        assertTrue(lectern.getPage(0).getString().startsWith("(Any Color) Wool\n x2"));
    }

    @Test
    void theStockKeeperTakesOriginalsFirstThenSourcesWithinTheStock() throws Exception {
        // In prefer-original mode, the stock's 1 stone brick is ordered first, and the rest comes
        // as stone, capped at the 3 stone in stock.
        ItemStack clipboard = print(cannonWithChecklist(), AllBlocks.CLIPBOARD.asStack());
        StockTickerBlockEntity keeper = new StockTickerBlockEntity();
        keeper.lastClientsideStockSnapshot = new InventorySummary();
        keeper.lastClientsideStockSnapshot.add(new ItemStack(STONE_BRICKS), 1);
        keeper.lastClientsideStockSnapshot.add(new ItemStack(STONE), 3);
        assertEquals("[1 minecraft:stone_bricks, 3 minecraft:stone]",
                new StockKeeperRequestScreen(keeper, clipboard).itemsToOrder.toString());

        // In converted-only mode, the bricks in stock are skipped and only stone is ordered.
        ClientChecklistMode.setPull(ClientChecklistMode.Pull.CONVERTED_ONLY);
        assertEquals("[3 minecraft:stone]", new StockKeeperRequestScreen(keeper, clipboard).itemsToOrder.toString());
    }
}
