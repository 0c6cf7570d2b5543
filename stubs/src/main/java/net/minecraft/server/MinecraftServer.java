// Stand-in for Minecraft's server: its online players and its command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final List<ServerPlayer> players;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(List<ServerPlayer> players) {
        this.players = players;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * Gives the dispatcher itself; Minecraft's getCommands returns a Commands wrapper.
     */
    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }
}
