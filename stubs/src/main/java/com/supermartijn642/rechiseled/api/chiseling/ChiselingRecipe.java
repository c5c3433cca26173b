// Stand-in for Rechiseled's ChiselingRecipe: the entries that can be chiseled into one another.
package com.supermartijn642.rechiseled.api.chiseling;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;

public record ChiselingRecipe(List<ChiselingEntry> entries) {
    /** The item's shape and worth in this recipe, or {@code null} when it is not part of it. */
    public ItemWithWorth getWorth(Item item) {
        return entries.stream()
                .flatMap(entry -> Stream.concat(entry.regularItems().values().stream(), entry.connectingItems().values().stream()))
                .filter(Objects::nonNull).filter(worth -> worth.item() == item).findFirst().orElse(null);
    }
}
