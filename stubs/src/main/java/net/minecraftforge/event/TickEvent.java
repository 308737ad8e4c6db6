// Stand-in host: Forge's TickEvent.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * Posted by the game at the START and END of each tick. ServerTickEvent and ClientTickEvent once per tick on their
 * side; PlayerTickEvent for each player, on the server side for a ServerPlayer and on the client side for the
 * client's own player.
 */
public class TickEvent extends Event {
    public enum Phase {
        START,
        END
    }

    public final Phase phase;
    public final LogicalSide side;

    protected TickEvent(Phase phase, LogicalSide side) {
        this.phase = phase;
        this.side = side;
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase, LogicalSide.SERVER);
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase, LogicalSide.CLIENT);
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(phase, player instanceof ServerPlayer ? LogicalSide.SERVER : LogicalSide.CLIENT);
            this.player = player;
        }
    }
}
