// Stand-in host: Minecraft's ClientboundSetSubtitleTextPacket, the subtitle text shown on a player's screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public class ClientboundSetSubtitleTextPacket {
    private final Component text;

    public ClientboundSetSubtitleTextPacket(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
