// Stand-in for Minecraft's integrated server: one level, one player and the recipes of its data packs.
package net.minecraft.server;

import java.util.Collection;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final Level overworld = new Level(false);
    public final ServerPlayer player = new ServerPlayer(overworld);

    public MinecraftServer(Collection<RecipeHolder<?>> recipes) {
        recipeManager.replaceRecipes(recipes);
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Level overworld() {
        return overworld;
    }

    /** Loads the data packs again, as {@code /reload} does, and syncs them to the players. */
    public void reloadResources(Collection<RecipeHolder<?>> recipes) {
        // Runs at once here; Minecraft's reloadResources is asynchronous and returns a
        // CompletableFuture.
        recipeManager.replaceRecipes(recipes);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent());
    }

    public void stopServer() {
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
