// Stand-in host: Minecraft's ClientLevel (the world as the client sees it): the client-side players, which the
// stand-in game adds and removes as players join and leave. Its scoreboard is the running server's (Level).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    @Override
    public List<AbstractClientPlayer> players() {
        return Collections.unmodifiableList(players);
    }

    public void addPlayer(AbstractClientPlayer player) {
        removePlayer(player.m_20148_());
        players.add(player);
    }

    public void removePlayer(UUID uuid) {
        players.removeIf(player -> player.m_20148_().equals(uuid));
    }
}
