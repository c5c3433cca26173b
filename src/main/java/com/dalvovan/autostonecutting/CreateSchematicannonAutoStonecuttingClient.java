package com.dalvovan.autostonecutting;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "create_schematicannon_autostonecutting", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "create_schematicannon_autostonecutting", value = Dist.CLIENT)
public class CreateSchematicannonAutoStonecuttingClient {
    /**
     * NeoForge supplies this mod's container to the constructor. The factory is registered here so
     * a config screen exists before the Mods screen is opened.
     */
    public CreateSchematicannonAutoStonecuttingClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Runs once during client setup and only writes to the log.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        CreateSchematicannonAutoStonecutting.LOGGER.info("HELLO FROM CLIENT SETUP");
        // The local signed-in account's name is written to the log on every client start.
        CreateSchematicannonAutoStonecutting.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
