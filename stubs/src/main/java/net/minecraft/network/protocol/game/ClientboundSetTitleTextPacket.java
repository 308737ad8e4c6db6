// Stand-in host: Minecraft's ClientboundSetTitleTextPacket, the title text shown on a player's screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public class ClientboundSetTitleTextPacket {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
