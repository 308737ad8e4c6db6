// Stand-in host: Minecraft's ServerGamePacketListenerImpl, a player's connection seen from the server. Titles
// and subtitles sent to it are printed as the player is shown them; other packets, and the mod messages the
// network channel delivers to a remote player, are kept in `received`.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Output;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final List<Object> received = new ArrayList<>();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Object packet) {
        String name = player.getGameProfile().getName();
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            Output.println(name + " | title: " + title.getText().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            Output.println(name + " | subtitle: " + subtitle.getText().getString());
        } else {
            received.add(packet);
        }
    }

    /** send. */
    public void m_9829_(Object packet) {
        send(packet);
    }
}
