// Stand-in for Minecraft's MutableComponent: literal text, style, siblings.
package net.minecraft.network.chat;

import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }
    /**
     * Uses withColor, where real MutableComponent uses applyFormat, which also handles bold or
     * italic.
     */
    public MutableComponent withStyle(ChatFormatting format) { style = style.withColor(format); return this; }
    public MutableComponent withStyle(Style style) { this.style = style; return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }

    public String getString() { return text + siblings.stream().map(Component::getString).collect(Collectors.joining()); }
}
