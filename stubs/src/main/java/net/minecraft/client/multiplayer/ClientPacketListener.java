// Stand-in for Minecraft's ClientPacketListener: the client's connection, with the online
// players' infos and the server player that this client plays as.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    private final List<PlayerInfo> playerInfos;

    public ClientPacketListener(ServerPlayer serverPlayer, List<PlayerInfo> playerInfos) {
        this.serverPlayer = serverPlayer;
        this.playerInfos = playerInfos;
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.stream().filter(info -> info.getProfile().getId().equals(id)).findFirst().orElse(null);
    }

    public PlayerInfo getPlayerInfo(String name) {
        return playerInfos.stream().filter(info -> info.getProfile().getName().equals(name)).findFirst().orElse(null);
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }
}
