/*
 * Gives game modes a narrow view of one GameRoom: every query and the stop call forward to the
 * room passed to the constructor. The only logic of its own sorts online players into red and blue
 * lists. A player is on a team when the m_5758_ value of their Team equals that of the room's red
 * or blue PlayerTeam, so both team lists and both isXTeam checks depend on getRedTeam and
 * getBlueTeam.
 */
package net.evvavo.battlecore.system.mode.context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.room.GameRoom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameContext {
    @NotNull
    private final GameRoom gameRoom;

    public GameContext(@NotNull GameRoom gameRoom) {
        this.gameRoom = gameRoom;
    }

    public int getPlayerSize() {
        return gameRoom.getPlayerSize();
    }

    public List<ServerPlayer> getPlayers() {
        return gameRoom.getPlayersOnServer();
    }

    /**
     * Builds a new list on each call from the players getPlayers returns. Each UUID goes through
     * isRedTeam, which looks the player up again with getPlayer, so a player that lookup does not
     * find is left out; getBlueTeamPlayers works the same way through isBlueTeam.
     */
    public List<UUID> getRedTeamPlayers() {
        List<UUID> redTeamPlayers = new ArrayList<>();
        for (ServerPlayer serverPlayer : getPlayers()) {
            if (isRedTeam(serverPlayer.m_20148_())) {
                redTeamPlayers.add(serverPlayer.m_20148_());
            }
        }
        return redTeamPlayers;
    }

    public List<UUID> getBlueTeamPlayers() {
        List<UUID> blueTeamPlayers = new ArrayList<>();
        for (ServerPlayer serverPlayer : getPlayers()) {
            if (isBlueTeam(serverPlayer.m_20148_())) {
                blueTeamPlayers.add(serverPlayer.m_20148_());
            }
        }
        return blueTeamPlayers;
    }

    /**
     * Returns false when no player is found for the UUID or the player has no team. Otherwise it
     * compares m_5758_ values with equals, so a different Team object with an equal value still
     * counts as red.
     */
    public boolean isRedTeam(UUID uuid) {
        ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            Team playerTeam = player.m_5647_();
            return playerTeam != null && playerTeam.m_5758_().equals(getRedTeam().m_5758_());
        } else {
            return false;
        }
    }

    public boolean isBlueTeam(UUID uuid) {
        ServerPlayer player = getPlayer(uuid);
        if (player != null) {
            Team playerTeam = player.m_5647_();
            return playerTeam != null && playerTeam.m_5758_().equals(getBlueTeam().m_5758_());
        } else {
            return false;
        }
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return gameRoom.getPlayerOnServer(uuid);
    }

    /**
     * Comes from the room's getPlayerSet, not from the online list that getPlayers and both team
     * lists use.
     */
    public List<UUID> getPlayerUUIDs() {
        return gameRoom.getPlayerSet();
    }

    public GameMap getGameMap() {
        return gameRoom.getGameMap();
    }

    public String getMapId() {
        return gameRoom.getMapId();
    }

    public void stopGame() {
        gameRoom.stopGame();
    }

    public int getRoomId() {
        return gameRoom.getID();
    }

    public PlayerTeam getRedTeam() {
        return gameRoom.getOrCreatRedTeam();
    }

    public PlayerTeam getBlueTeam() {
        return gameRoom.getOrCreatBlueTeam();
    }
}
