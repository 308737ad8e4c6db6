// Stand-in host: Forge's NetworkEvent, here only for its Context.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * What a message handler is given (direction, sender on the server side, and enqueueWork to run on the receiving
 * side's main thread).
 */
public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Queues the work on the server (to the server) or the client (to the client); it runs when that queue drains. */
        public void enqueueWork(Runnable work) {
            if (direction == NetworkDirection.PLAY_TO_SERVER) {
                ServerLifecycleHooks.getCurrentServer().execute(work);
            } else {
                Minecraft.m_91087_().execute(work);
            }
        }

        /** Nothing here asks whether a message was handled, so the mark is not kept. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
