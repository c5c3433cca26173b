/*
 * Checks the mod on the host loader. One test launches it, checks what loading registered (the
 * mixin access interfaces, the common config and its defaults, the config screen factory, the
 * server-bound packet), then fires client setup while capturing standard error. The other starts a
 * server, reloads its data packs and expects the alternatives to follow.
 */
package com.dalvovan.autostonecutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovan.autostonecutting.network.ConfigureAutoStonecuttingPacket;
import com.dalvovan.autostonecutting.stonecutting.RawAlternative;
import com.dalvovan.autostonecutting.stonecutting.StonecuttingHelper;
import com.simibubi.create.content.schematics.cannon.MaterialChecklist;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;

import host.loader.Loader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingAppliesTheMixinsAndRegistersConfigPayloadScreenAndClientSetup() throws Exception {
        // Must run first: the interface checks and the mod lookup below only pass once the mod has
        // loaded.
        Loader.launch("Steve");
        // Passes only if a mixin added the access interface to the class when it was loaded.
        assertInstanceOf(MaterialChecklistAccess.class, new MaterialChecklist());
        assertInstanceOf(SchematicannonBlockEntityAccess.class, new SchematicannonBlockEntity(new BlockPos(0, 0, 0)));

        ModContainer mod = ModList.get().getModContainerById("create_schematicannon_autostonecutting").orElseThrow();
        // assertSame checks identity, so the COMMON slot must hold the very Config.SPEC object.
        assertSame(Config.SPEC, mod.configs.get(ModConfig.Type.COMMON));
        for (var option : List.of(Config.ENABLE_PRINT_CRAFTING, Config.ENABLE_CHECKLIST_REVERSE, Config.YUUSHYA_BISMUTH,
                Config.ANY_COLOR, Config.WOOD_CUTTING_CHAIN)) {
            // Each of the five options must default to true and also read true after loading.
            assertTrue(option.getDefault() && option.get());
        }
        IConfigScreenFactory screens = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // The second argument is the parent screen, null here.
        assertSame(mod, ((ConfigurationScreen) screens.createScreen(mod, null)).mod);
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(ConfigureAutoStonecuttingPacket.TYPE));

        // Client setup writes to System.err, so stderr goes to an autoflushing in-memory buffer,
        // and the finally block puts it back even if posting throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Loader.modBus(mod.getModId()).post(new FMLClientSetupEvent());
        } finally {
            System.setErr(err);
        }
        // The log::toString supplier prints the captured output only when the assertion fails.
        assertTrue(log.toString().contains("HELLO FROM CLIENT SETUP"), log::toString);
        assertTrue(log.toString().contains("MINECRAFT NAME >> "), log::toString);
    }

    @Test
    void reloadingTheDataPacksRebuildsTheRecipeGraph() throws Exception {
        MinecraftServer server = Fixture.start(Fixture.cut(Fixture.STONE, Fixture.STONE_BRICKS, 1));
        assertEquals(List.of(new RawAlternative(Fixture.STONE, 1)), StonecuttingHelper.alternativesFor(Fixture.STONE_BRICKS));
        // The count changes from 1 to 2, so a graph that was not rebuilt would still report 1 or
        // list both.
        server.reloadResources(List.of(Fixture.cut(Fixture.STONE, Fixture.STONE_BRICKS, 2)));
        assertEquals(List.of(new RawAlternative(Fixture.STONE, 2)), StonecuttingHelper.alternativesFor(Fixture.STONE_BRICKS));
    }
}
