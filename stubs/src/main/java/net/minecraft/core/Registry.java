// Stand-in for Minecraft's Registry: ids mapped to values, with a default value and item tags the host fills.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Supplier<T> defaultValue;
    /** Tag id to its members. */
    public final Map<ResourceLocation, List<T>> tags = new HashMap<>();

    public Registry(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> T register(Registry<T> registry, ResourceLocation id, T value) {
        T existing = registry.byId.get(id);
        // A duplicate id keeps the first value and returns it, unlike Minecraft, which throws.
        if (existing != null) return existing;
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null ? value : defaultValue.get();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
