/*
 * Draws a sender's face at a given position and reports whether anything was drawn. The skin is
 * looked up first in the current connection's player list, by UUID and then by name. Failing that
 * it comes from a cache filled by an asynchronous skin-manager load, which is started at most once
 * per UUID. Until that load completes, draw returns false and nothing is shown.
 */
package com.belvelix.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;

final class PlayerHeadRenderer {
    /**
     * LOADED_SKINS is written from the load future's callback; only successful loads add entries,
     * and REQUESTED_SKINS entries are never removed.
     */
    private static final Map<UUID, PlayerSkin> LOADED_SKINS = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> REQUESTED_SKINS = new ConcurrentHashMap<>();

    private PlayerHeadRenderer() {
    }

    /**
     * A null id draws nothing, even if a name is given.
     */
    static boolean draw(GuiGraphics graphics, UUID playerId, String playerName, int x, int y, int size) {
        if (playerId == null) {
            return false;
        }
        PlayerSkin skin = playerListSkin(playerId, playerName);
        if (skin == null) {
            skin = loadedSkin(playerId, playerName);
        }
        if (skin == null) {
            return false;
        }
        PlayerFaceRenderer.draw(graphics, skin, x, y, size);
        BelveLixRenderState.resetGuiState();
        return true;
    }

    private static PlayerSkin playerListSkin(UUID playerId, String playerName) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return null;
        }
        PlayerInfo info = connection.getPlayerInfo(playerId);
        if (info == null && playerName != null && !playerName.isBlank()) {
            info = connection.getPlayerInfo(playerName);
        }
        return info == null ? null : info.getSkin();
    }

    private static PlayerSkin loadedSkin(UUID playerId, String playerName) {
        PlayerSkin skin = LOADED_SKINS.get(playerId);
        if (skin != null) {
            return skin;
        }
        // putIfAbsent returns null only for the first caller, so repeated frames for the same UUID
        // start a single load.
        if (REQUESTED_SKINS.putIfAbsent(playerId, true) == null) {
            Minecraft.getInstance()
                .getSkinManager()
                .getOrLoad(new GameProfile(playerId, safeName(playerName)))
                .thenAccept(loaded -> LOADED_SKINS.put(playerId, loaded));
        }
        return null;
    }

    /**
     * A null or blank name is replaced with "Player" for the profile.
     */
    private static String safeName(String playerName) {
        return playerName == null || playerName.isBlank() ? "Player" : playerName;
    }
}
