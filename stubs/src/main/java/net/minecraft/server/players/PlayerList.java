// Stand-in host: Minecraft's PlayerList, the server's online players: joining, leaving, respawning, lookups
// and chat broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers: the online players, in join order (read-only view). */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    public List<ServerPlayer> getPlayers() {
        return m_11314_();
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Puts a player who logs in into the world, at the world spawn. */
    public void placeNewPlayer(ServerPlayer player) {
        BlockPos spawn = player.m_9236_().m_220360_();
        player.m_6021_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        players.add(player);
    }

    /** Takes a player who logs out out of the world (its capabilities are invalidated). */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.invalidateCaps();
    }

    /**
     * Replaces a dead player with a new player object for the same profile, in the same place in the list, at the
     * world spawn, with the same game mode and the messages its connection had received. The old player's
     * capabilities are invalidated. The caller posts PlayerEvent.Clone and PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer fresh = new ServerPlayer(server, old.m_9236_(), old.getGameProfile());
        fresh.m_143403_(old.getGameMode());
        fresh.connection.received.addAll(old.connection.received);
        BlockPos spawn = fresh.m_9236_().m_220360_();
        fresh.m_6021_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        players.set(players.indexOf(old), fresh);
        old.invalidateCaps();
        return fresh;
    }

    /** broadcastSystemToTeam: the message goes to every online player on the given player's team. */
    public void m_215621_(Player player, Component message) {
        PlayerTeam team = player.m_5647_();
        for (ServerPlayer other : players) {
            if (team != null && other.m_5647_() == team) {
                other.sendSystemMessage(message);
            }
        }
    }

    /** broadcastSystemToAllExceptTeam: the message goes to every online player not on the given player's team. */
    public void m_215649_(Player player, Component message) {
        PlayerTeam team = player.m_5647_();
        for (ServerPlayer other : players) {
            if (team == null || other.m_5647_() != team) {
                other.sendSystemMessage(message);
            }
        }
    }

    /** broadcastSystemMessage: to every online player's chat (nothing here asks for the action bar, overlay). */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
    }
}
