// Stand-in for Create's StockTickerBlockEntity: the stock snapshot the client last received.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.packager.InventorySummary;

public class StockTickerBlockEntity {
    /** The network's stock as last sent to the client; {@code null} before any arrived. */
    public InventorySummary lastClientsideStockSnapshot;

    public InventorySummary getLastClientsideStockSnapshotAsSummary() {
        return lastClientsideStockSnapshot;
    }
}
