// Stand-in for Minecraft's Items: the vanilla items the host itself uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item BOOK = register("book");
    public static final Item WRITTEN_BOOK = register("written_book");

    private Items() {
    }

    private static Item register(String path) {
        // Each is a plain Item here, whereas the game's written book has its own class.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), new Item());
    }
}
