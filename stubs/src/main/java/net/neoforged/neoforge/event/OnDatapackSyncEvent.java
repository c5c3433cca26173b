// Stand-in for NeoForge's OnDatapackSyncEvent: fired after the data packs are (re)loaded, before they reach the players.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
}
