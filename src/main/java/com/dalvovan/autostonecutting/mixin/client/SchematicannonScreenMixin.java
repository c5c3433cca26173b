/*
 * Adds an auto-stonecutting toggle button to the schematicannon screen's placement settings. After
 * the screen builds its placement widgets, a button is added whose click flips the flag on the
 * menu's block entity and sends the new value to the server. Each container tick copies the block
 * entity's flag back into the button's green state. While Shift is held, the tooltip hook appends
 * an enabled or disabled line and a wrapped description. The button field is null while the
 * settings are hidden, and every hook checks it first.
 */
package com.dalvovan.autostonecutting.mixin.client;

import com.simibubi.create.content.schematics.cannon.SchematicannonMenu;
import com.simibubi.create.content.schematics.cannon.SchematicannonScreen;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.widget.IconButton;
import com.simibubi.create.foundation.item.TooltipHelper;
import com.simibubi.create.foundation.utility.CreateLang;
import com.dalvovan.autostonecutting.SchematicannonBlockEntityAccess;
import com.dalvovan.autostonecutting.network.ConfigureAutoStonecuttingPacket;

import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SchematicannonScreen.class)
public abstract class SchematicannonScreenMixin {
	/**
	 * Prefix for this mod's own translation keys; the tooltip title and description keys are built
	 * by appending to it.
	 */
	private static final String LANG = "create_schematicannon_autostonecutting.gui.schematicannon.";
	/**
	 * These two keys go through CreateLang rather than the LANG prefix.
	 */
	private static final String OPTION_ENABLED = "gui.schematicannon.optionEnabled";
	private static final String OPTION_DISABLED = "gui.schematicannon.optionDisabled";

	@Shadow
	protected List<AbstractWidget> placementSettingWidgets;

	@Shadow
	protected abstract boolean placementSettingsHidden();

	@Unique
	private IconButton autostonecutting$button;

	/**
	 * Runs at the end of initPlacementSettings so the button joins the widgets the screen has just
	 * built.
	 */
	@Inject(method = "initPlacementSettings", at = @At("TAIL"))
	private void autostonecutting$addButton(CallbackInfo ci) {
		// Clearing the field here makes the tick and tooltip hooks skip a button left over from an
		// earlier init.
		if (placementSettingsHidden()) {
			autostonecutting$button = null;
			return;
		}

		SchematicannonScreen self = (SchematicannonScreen) (Object) this;
		int x = self.getGuiLeft();
		int y = self.getGuiTop();

		// Offsets are from the GUI origin, so the button moves with the screen.
		IconButton button = new IconButton(x + 155, y + 111, AllIcons.I_TOOL_DEPLOY);
		button.withCallback(() -> {
			// The current value is read from the block entity, not the button, so a click inverts
			// the stored flag even before a tick has synced the colour; the local set gives
			// instant feedback and the packet lets the server apply it.
			boolean enabled = !autostonecutting$isEnabled();
			autostonecutting$setEnabled(enabled);
			PacketDistributor.sendToServer(new ConfigureAutoStonecuttingPacket(self.getMenu().contentHolder.getBlockPos(), enabled));
		});
		button.setToolTip(Component.translatable(LANG + "auto_stonecutting"));

		autostonecutting$button = button;
		// Protected addRenderableWidget is reached through the invoker cast.
		placementSettingWidgets.add(button);
		((ScreenAccessorMixin) this).autostonecutting$addRenderableWidget(button);
	}

	@Inject(method = "containerTick", at = @At("TAIL"))
	private void autostonecutting$updateButton(CallbackInfo ci) {
		if (autostonecutting$button == null)
			return;

		// Keeps the colour in step with the block entity, whose flag can also change from server
		// updates.
		autostonecutting$button.green = autostonecutting$isEnabled();
	}

	@Inject(method = "handleTooltips", at = @At("RETURN"))
	private void autostonecutting$fillToolTip(CallbackInfo ci) {
		if (autostonecutting$button == null || !Screen.hasShiftDown())
			return;

		boolean enabled = autostonecutting$button.green;
		List<Component> tip = autostonecutting$button.getToolTip();
		tip.add(CreateLang.translateDirect(enabled ? OPTION_ENABLED : OPTION_DISABLED).plainCopy().withStyle(enabled ? ChatFormatting.DARK_GREEN : ChatFormatting.RED));
		// The description is cut into wrapped gray lines.
		tip.addAll(TooltipHelper.cutTextComponent(Component.translatable(LANG + "auto_stonecutting.description"), FontHelper.Palette.ALL_GRAY));
	}

	@Unique
	private boolean autostonecutting$isEnabled() {
		SchematicannonScreen self = (SchematicannonScreen) (Object) this;
		SchematicannonMenu container = self.getMenu();
		return ((SchematicannonBlockEntityAccess) container.contentHolder).autostonecutting$isEnabled();
	}

	@Unique
	private void autostonecutting$setEnabled(boolean enabled) {
		SchematicannonScreen self = (SchematicannonScreen) (Object) this;
		SchematicannonMenu container = self.getMenu();
		((SchematicannonBlockEntityAccess) container.contentHolder).autostonecutting$setEnabled(enabled);
		if (autostonecutting$button != null)
			autostonecutting$button.green = enabled;
	}
}
