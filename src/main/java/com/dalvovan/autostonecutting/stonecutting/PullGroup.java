package com.dalvovan.autostonecutting.stonecutting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * One required output's pull: the output, the needed quantity and the
 * source items feeding it.
 */
public record PullGroup(ResourceLocation output, int need, List<Source> sources) {
    /** One source item and its count. */
    public record Source(ResourceLocation item, int count) {}
}
