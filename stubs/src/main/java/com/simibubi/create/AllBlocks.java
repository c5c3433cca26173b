// Stand-in for Create's AllBlocks: the clipboard.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AllBlocks {
    public static final Entry CLIPBOARD = new Entry(Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("create", "clipboard"), new Item()));

    private AllBlocks() {
    }

    /** A registered block's item. */
    public record Entry(Item item) {
        public ItemStack asStack() {
            return new ItemStack(item);
        }

        public boolean isIn(ItemStack stack) {
            return stack.is(item);
        }
    }
}
