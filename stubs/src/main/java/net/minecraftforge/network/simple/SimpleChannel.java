// Stand-in host: Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Every send encodes the message (id, then payload) into a FriendlyByteBuf and decodes a fresh message from those
 * bytes. To the server: handled with the world owner as sender (PLAY_TO_SERVER). To the owner: handled on this
 * process's client (PLAY_TO_CLIENT, no sender). To any other player: the decoded message is added to that player's
 * connection `received` list and not handled.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Registration<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Registration<?>> byId = new HashMap<>();
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type.getName() + " / id " + id + " registered twice on " + name);
        }
        Registration<M> registration = new Registration<>(id, type, encoder, decoder, handler);
        byId.put(id, registration);
        byType.put(type, registration);
    }

    /** From the client to the server: handled on the server with the world owner as the sender. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer owner = server.getPlayerList().getPlayers().stream()
                .filter(p -> server.isSingleplayerOwner(p.getGameProfile())).findFirst().orElse(null);
        handle(roundTrip(message), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, owner));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for (ServerPlayer player : target.players()) {
            Object copy = roundTrip(message);
            if (server.isSingleplayerOwner(player.getGameProfile())) {
                handle(copy, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            } else {
                player.connection.received.add(copy);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Registration<M> registration(Class<?> type) {
        Registration<M> registration = (Registration<M>) byType.get(type);
        if (registration == null) {
            throw new IllegalArgumentException("Message " + type.getName() + " is not registered on " + name);
        }
        return registration;
    }

    /** Encodes the message to bytes and decodes a new message from them. */
    private Object roundTrip(Object message) {
        Registration<Object> out = registration(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(out.id());
        out.encoder().accept(message, buf);

        Registration<?> in = byId.get(buf.readInt());
        Object decoded = in.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            LOGGER.warn("{}: {} left {} bytes unread", name, in.type().getSimpleName(), buf.readableBytes());
        }
        return decoded;
    }

    private void handle(Object message, NetworkEvent.Context context) {
        Registration<Object> registration = registration(message.getClass());
        registration.handler().accept(message, () -> context);
    }
}
