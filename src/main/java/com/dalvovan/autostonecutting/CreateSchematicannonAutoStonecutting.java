/*
 * Mod entry point: on construction it registers the common config, a handler for the one
 * client-to-server packet, and two game-bus listeners that clear the stonecutting caches. The
 * packet handler runs its work on the server thread through enqueueWork and casts the sender to
 * ServerPlayer, as the payload is only registered play-to-server.
 */
package com.dalvovan.autostonecutting;

import com.dalvovan.autostonecutting.network.ConfigureAutoStonecuttingPacket;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingHelper;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingRecipeCache;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod("create_schematicannon_autostonecutting")
public class CreateSchematicannonAutoStonecutting {
    public static final Logger LOGGER = LoggerFactory.getLogger(CreateSchematicannonAutoStonecutting.class);

    public CreateSchematicannonAutoStonecutting(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CreateSchematicannonAutoStonecutting::registerPayloads);
        // The recipe graphs are built from the server's recipes: drop them when those are reloaded or gone.
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class, event -> invalidateCaches());
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> invalidateCaches());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar's version string "1" labels this payload's network format and goes with
        // its stream codec.
        event.registrar("1").playToServer(ConfigureAutoStonecuttingPacket.TYPE, ConfigureAutoStonecuttingPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(
                        () -> ConfigureAutoStonecuttingPacket.handle(packet, (ServerPlayer) context.player())));
    }

    /**
     * Clears the helper's cache and every recipe cache together, so neither keeps results built
     * from recipes the other has already dropped.
     */
    private static void invalidateCaches() {
        StonecuttingHelper.invalidateCache();
        StonecuttingRecipeCache.invalidateAll();
    }
}
