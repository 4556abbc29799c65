// Stand-in for Minecraft's ClickEvent: what clicking a chat link does.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { OPEN_FILE, COPY_TO_CLIPBOARD }

    public String getValue() { return value; }
}
