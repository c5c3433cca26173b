// Stand-in for Minecraft's BookViewScreen: the pages of the book being read.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;

public class BookViewScreen extends Screen {
    private BookAccess bookAccess;

    public BookViewScreen(BookAccess bookAccess) {
        this.bookAccess = bookAccess;
    }

    // the lectern's screen hands its book in here
    public void setBookAccess(BookAccess bookAccess) {
        this.bookAccess = bookAccess;
    }

    public Component getPage(int index) {
        return bookAccess.pages().get(index);
    }

    public record BookAccess(List<Component> pages) {
        public static BookAccess fromItem(ItemStack stack) {
            WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            // Only written books give pages here, always raw; Minecraft also reads writable books
            // and honours text filtering.
            return new BookAccess(content == null ? List.of() : content.pages().stream().map(Filterable::raw).toList());
        }
    }
}
