// Stand-in for Rechiseled's ItemWithWorth: an item and how much material it is worth.
package com.supermartijn642.rechiseled.api.chiseling;

import net.minecraft.world.item.Item;

public record ItemWithWorth(Item item, int worth) {
}
