// Stand-in for Minecraft's Ingredient: items or item tags, the tags' members read from the item registry.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final Value[] values;

    private Ingredient(Value... values) {
        this.values = values;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(Arrays.stream(items).map(ItemValue::new).toArray(Value[]::new));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(new TagValue(tag));
    }

    public Value[] getValues() {
        return values;
    }

    public ItemStack[] getItems() {
        return Arrays.stream(values).flatMap(Value::items).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        // Counts resolved items, so a tag with no members gives true here, whereas the game only
        // checks whether there are no values.
        return getItems().length == 0;
    }

    public interface Value {
        Stream<Item> items();
    }

    public record ItemValue(Item item) implements Value {
        @Override
        public Stream<Item> items() {
            return Stream.of(item);
        }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public Stream<Item> items() {
            return BuiltInRegistries.ITEM.tags.getOrDefault(tag.location(), List.of()).stream();
        }
    }
}
