// Stand-in host: Forge's PacketDistributor.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Who a server-to-client message goes to. PLAYER.with(() -> player) is one player; ALL.noArg() is every player
 * online on the current server.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(
            unused -> List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()));

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(() -> targets.apply(argument));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The players the message goes to, worked out when it is sent. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
