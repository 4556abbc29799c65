// Stand-in for Minecraft's Player: the player's profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class Player {
    private final GameProfile gameProfile;

    public Player(GameProfile gameProfile) { this.gameProfile = gameProfile; }
    public UUID getUUID() { return gameProfile.getId(); }
    public GameProfile getGameProfile() { return gameProfile; }
}
