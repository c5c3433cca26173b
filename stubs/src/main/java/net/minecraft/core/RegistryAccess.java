// Stand-in for Minecraft's RegistryAccess: the stand-in's registries are global, so it holds nothing.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
