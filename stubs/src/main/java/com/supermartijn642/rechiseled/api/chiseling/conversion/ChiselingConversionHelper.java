// Stand-in for Rechiseled's ChiselingConversionHelper: converts items by their worths.
package com.supermartijn642.rechiseled.api.chiseling.conversion;

import com.supermartijn642.rechiseled.api.chiseling.ItemWithWorth;

public final class ChiselingConversionHelper {
    private ChiselingConversionHelper() {
    }

    /** {@code count} source items turned into target items: as many as their worth pays for, and the rest. */
    public static ConversionResult convert(int count, ItemWithWorth source, ItemWithWorth target) {
        int worth = count * source.worth();
        return new ConversionResult(worth / target.worth(), worth % target.worth());
    }
}
