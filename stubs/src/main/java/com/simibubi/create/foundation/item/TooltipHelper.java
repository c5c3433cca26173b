// Stand-in for Create's TooltipHelper: tooltip text is kept in one line.
package com.simibubi.create.foundation.item;

import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.network.chat.Component;

public final class TooltipHelper {
    private TooltipHelper() {
    }

    public static List<Component> cutTextComponent(Component text, FontHelper.Palette palette) {
        // Unlike Create, which wraps the text and highlights marked words, this gives one line in
        // the primary colour.
        return List.of(Component.literal(text.getString()).withStyle(palette.primary()));
    }
}
