// Stand-in for Rechiseled's ConversionResult: how many target items a conversion gives, and the worth left over.
package com.supermartijn642.rechiseled.api.chiseling.conversion;

public record ConversionResult(int result, int leftover) {
}
