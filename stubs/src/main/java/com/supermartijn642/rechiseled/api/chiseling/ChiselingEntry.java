// Stand-in for Rechiseled's ChiselingEntry: one variant of a chiseling recipe, in each shape, plain and connecting.
package com.supermartijn642.rechiseled.api.chiseling;

import java.util.Map;

public record ChiselingEntry(Map<ChiselingBlockShape, ItemWithWorth> regularItems,
                             Map<ChiselingBlockShape, ItemWithWorth> connectingItems) {
    public ItemWithWorth getRegularItem(ChiselingBlockShape shape) {
        return regularItems.get(shape);
    }

    public ItemWithWorth getConnectingItem(ChiselingBlockShape shape) {
        return connectingItems.get(shape);
    }
}
