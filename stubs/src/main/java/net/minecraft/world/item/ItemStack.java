// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new DataComponentMap());
    }

    private ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() {
        return item == null ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        // Always 64 here, whereas the game reads each item's own limit, such as 16 or 1.
        return 64;
    }

    public int getMaxDamage() {
        // Read from the item here, whereas the game reads the stack's max damage component.
        return getItem().getMaxDamage();
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, components.copy());
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    public <T> T get(DataComponentType<T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = components.get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.set(type, value);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
