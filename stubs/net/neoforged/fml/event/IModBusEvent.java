// Stand-in for NeoForge's IModBusEvent: marks events of the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
