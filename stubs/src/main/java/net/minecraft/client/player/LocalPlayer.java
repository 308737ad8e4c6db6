// Stand-in host: Minecraft's LocalPlayer (this client's own player), only the members Shel BattleCore calls. Its
// connection is the client's at the time it is made. The messages it is shown print as for any player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    /** connection */
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108617_ = Minecraft.m_91087_().m_91403_();
    }
}
