// Stand-in host: Minecraft's ClientPacketListener (the client's connection to the server), only the members Shel
// BattleCore calls plus the player list the stand-in game keeps: addPlayer when a player logs in, removePlayer when
// one logs out.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();

    public void addPlayer(PlayerInfo info) {
        playerInfos.put(info.m_105312_().getId(), info);
    }

    public void removePlayer(UUID uuid) {
        playerInfos.remove(uuid);
    }

    /** getPlayerInfo: the entry of an online player, or null */
    @Nullable
    public PlayerInfo m_104949_(UUID uuid) {
        return playerInfos.get(uuid);
    }
}
