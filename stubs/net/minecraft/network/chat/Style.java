// Stand-in for Minecraft's Style: colour, underline and click event.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, underlined, clickEvent); }
    public Style withUnderlined(Boolean underlined) { return new Style(color, underlined, clickEvent); }
    public Style withClickEvent(ClickEvent clickEvent) { return new Style(color, underlined, clickEvent); }
    public ClickEvent getClickEvent() { return clickEvent; }
}
