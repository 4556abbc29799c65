// Stand-in for Minecraft's GuiMessageTag: the tag of a chat line.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public record GuiMessageTag(int indicatorColor, Icon icon, Component text, String logTag) {
    public enum Icon {}
}
