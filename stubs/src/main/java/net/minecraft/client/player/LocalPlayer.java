// Stand-in for Minecraft's LocalPlayer: the client's player; its chat lines are printed as [chat NAME].
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[chat " + getGameProfile().getName() + "] " + message.getString());
    }
}
