// Stand-in for Minecraft's CommandSourceStack: who runs a command, with a permission level and
// the chat that its feedback goes to.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Consumer<Component> chat;

    public CommandSourceStack(int permissionLevel, MinecraftServer server, Consumer<Component> chat) {
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.chat = chat;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        chat.accept(message.get());
    }

    public MinecraftServer getServer() {
        return server;
    }
}
