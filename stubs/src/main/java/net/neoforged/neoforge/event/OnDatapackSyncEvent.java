// Stand-in for NeoForge's OnDatapackSyncEvent: fired after the data packs are (re)loaded, before they reach the players.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    /** The player that joined, or {@code null} for a reload that syncs every player. */
    public ServerPlayer getPlayer() {
        return player;
    }
}
