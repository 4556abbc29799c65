// Stand-in for Minecraft's KeyMapping: counts the clicks of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    int clickCount;

    /**
     * Conflict context and category are ignored here; real KeyMapping's constructor also adds the
     * mapping to global tables.
     */
    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Key key, String category) { this.name = name; this.key = key; }
    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean matches(int keyCode, int scanCode) { return keyCode == key.getValue(); }
    public boolean consumeClick() { return clickCount > 0 && clickCount-- > 0; }
}
