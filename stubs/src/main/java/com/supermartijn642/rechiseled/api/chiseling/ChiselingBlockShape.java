// Stand-in for Rechiseled's ChiselingBlockShape: the shapes a chiseling entry comes in.
package com.supermartijn642.rechiseled.api.chiseling;

public enum ChiselingBlockShape {
    FULL_BLOCK, SLAB, STAIRS
}
