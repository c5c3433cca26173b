// Stand-in for Minecraft's NBT Tag: the type ids the mod checks.
package net.minecraft.nbt;

public interface Tag {
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    int getId();

    Tag copy();
}
