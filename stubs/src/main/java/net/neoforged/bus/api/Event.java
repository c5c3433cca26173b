// Stand-in for NeoForge's Event: the base of events posted to a bus.
package net.neoforged.bus.api;

public abstract class Event {
}
