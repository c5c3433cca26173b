/*
 * Before a read-only book screen takes its pages, either from setBookAccess or from the BookAccess
 * constructor, each page is run through ColorFamily.localizeAnyColor. A new BookAccess is swapped
 * in only if some page came back as a different object.
 */
package com.dalvovan.autostonecutting.mixin.client;

import com.dalvovan.autostonecutting.stonecutting.ColorFamily;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 在只读书本中本地化色族名。没有页面变化时原样返回传入的 BookAccess。
 */
@Mixin(BookViewScreen.class)
public class BookViewScreenMixin {

    @ModifyVariable(method = {"setBookAccess", "<init>(Lnet/minecraft/client/gui/screens/inventory/BookViewScreen$BookAccess;)V"}, at = @At("HEAD"), argsOnly = true)
    private static BookViewScreen.BookAccess autostonecutting$localizeColorFamilies(BookViewScreen.BookAccess access) {
        if (access == null || access.pages().isEmpty()) {
            return access;
        }
        List<Component> pages = access.pages();
        List<Component> rewritten = pages; // 仅当页面确实变化才拷贝
        for (int i = 0; i < pages.size(); i++) {
            Component localized = ColorFamily.localizeAnyColor(pages.get(i));
            // Identity test: a page counts as changed only when a different object is returned.
            if (localized != pages.get(i)) {
                // The first changed page copies the list and later changes reuse that copy, so the
                // incoming list is never modified.
                if (rewritten == pages) {
                    rewritten = new ArrayList<>(pages);
                }
                rewritten.set(i, localized);
            }
        }
        return rewritten == pages ? access : new BookViewScreen.BookAccess(rewritten);
    }
}
