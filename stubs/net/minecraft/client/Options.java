// Stand-in for Minecraft's Options: chat options at their defaults, key mappings.
package net.minecraft.client;

import java.util.*;
import net.minecraft.world.entity.player.ChatVisiblity;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<ChatVisiblity> chatVisibility = new OptionInstance<>(ChatVisiblity.FULL);

    /**
     * A fresh fixed-value instance per call, so set values don't stick, unlike Minecraft's
     * options.
     */
    public OptionInstance<Double> textBackgroundOpacity() { return new OptionInstance<>(0.5D); }
    public OptionInstance<Double> chatOpacity() { return new OptionInstance<>(1.0D); }
    public OptionInstance<ChatVisiblity> chatVisibility() { return chatVisibility; }
}
