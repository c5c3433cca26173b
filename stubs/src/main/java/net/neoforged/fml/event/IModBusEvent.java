// Stand-in for NeoForge's IModBusEvent: an event posted to each mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
