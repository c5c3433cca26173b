/*
 * Exposes the protected addRenderableWidget of every Screen as a callable method, reached by
 * casting a screen to this interface.
 */
package com.dalvovan.autostonecutting.mixin.client;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessorMixin {
	@Invoker("addRenderableWidget")
	GuiEventListener autostonecutting$addRenderableWidget(GuiEventListener widget);
}
