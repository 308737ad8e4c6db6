// Stand-in host: Minecraft's ServerLevel, a level on the server; its players are the server's online players.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers();
    }

    @Override
    public Scoreboard m_6188_() {
        return server.getScoreboard();
    }
}
