// Stand-in host: Forge's ServerStartedEvent, posted once the server is running (after the data packs are loaded).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends Event {
    public ServerStartedEvent(MinecraftServer server) {
    }
}
