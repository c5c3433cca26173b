// Stand-in for Catnip's FontHelper: the tooltip palettes.
package net.createmod.catnip.lang;

import net.minecraft.ChatFormatting;

public final class FontHelper {
    private FontHelper() {
    }

    public record Palette(ChatFormatting primary, ChatFormatting highlight) {
        public static final Palette ALL_GRAY = new Palette(ChatFormatting.GRAY, ChatFormatting.GRAY);
    }
}
