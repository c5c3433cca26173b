/*
 * Exposes the guiLeft and guiTop fields of AbstractSimiScreen as getter methods reached through a
 * cast.
 */
package com.dalvovan.autostonecutting.mixin.client;

import net.createmod.catnip.gui.AbstractSimiScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractSimiScreen.class)
public interface SimiScreenAccessorMixin {
	@Accessor("guiLeft")
	int autostonecutting$guiLeft();

	@Accessor("guiTop")
	int autostonecutting$guiTop();
}
