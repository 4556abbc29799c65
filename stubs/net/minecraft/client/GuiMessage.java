// Stand-in for Minecraft's GuiMessage: one line of the chat.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class GuiMessage {
    public record Line(int addedTime, Component content, GuiMessageTag tag, boolean endOfEntry) {}
}
