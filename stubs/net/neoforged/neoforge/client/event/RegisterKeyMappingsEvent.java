// Stand-in for NeoForge's RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }
    public void register(KeyMapping key) { options.keyMappings.add(key); }
}
