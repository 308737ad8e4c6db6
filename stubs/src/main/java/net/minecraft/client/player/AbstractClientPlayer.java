// Stand-in host: Minecraft's AbstractClientPlayer (a player as the client sees it). The stand-in game keeps it in
// step with the server's player for that account with copyStateFrom: position, yaw, health and spectator mode.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private boolean spectator;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Copies what the client learns about a player from the server. */
    public void copyStateFrom(Player source) {
        setPos(source.m_20185_(), source.m_20186_(), source.m_20189_());
        m_146922_(source.m_146908_());
        m_21153_(source.m_21223_());
        spectator = source.m_5833_();
    }

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        return spectator;
    }
}
