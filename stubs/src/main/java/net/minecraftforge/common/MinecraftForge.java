// Stand-in host: Forge's MinecraftForge: EVENT_BUS, the bus for game events (ticks, players, server, commands).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
