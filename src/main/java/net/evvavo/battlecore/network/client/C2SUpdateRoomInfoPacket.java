/*
 * Asks the server for the full room list; the handler answers only the sending player with a fresh
 * serialization of every room the server holds.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CSyncAllRoomsPacket;
import net.evvavo.battlecore.system.room.RoomManager;

/**
 * Asks the server for every room; the sender is answered with the whole room list.
 */
public class C2SUpdateRoomInfoPacket {

    public C2SUpdateRoomInfoPacket() {
    }

    /**
     * The packet has no fields, so nothing is written, and decode below reads nothing and returns
     * a fresh instance.
     */
    public void encode(FriendlyByteBuf buf) {
    }

    public static C2SUpdateRoomInfoPacket decode(FriendlyByteBuf buf){
        return new C2SUpdateRoomInfoPacket();
    }

    public static void handle(C2SUpdateRoomInfoPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The reply is built inside enqueueWork so the room manager is read on the thread the
        // network context queues work onto, not on the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when the packet did not come from a player connection; in that
            // case nothing is sent.
            if (player != null) {
                BCNetworkHandler.sendToClientPlayer(player, new S2CSyncAllRoomsPacket(RoomManager.getInstance().serializeRooms()));
            }
        });
        // Marked as handled right away, even though the reply goes out later from the queued work.
        ctx.get().setPacketHandled(true);
    }
}
