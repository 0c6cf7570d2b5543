// Stand-in for Minecraft's ServerPlayer: a player on the server; its system messages are printed as lines of its chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(GameProfile profile) {
        super(profile);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat " + getGameProfile().getName() + "] " + message.getString());
    }
}
