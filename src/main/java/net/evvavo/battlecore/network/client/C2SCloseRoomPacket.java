/*
 * Asks the server to remove a room by id. The id travels as an int. On the main thread, handle
 * looks up the room and calls RoomManager.removeRoom only when there is a sender, the room exists
 * and the sender is its host; otherwise the request is dropped and nothing is sent back.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SCloseRoomPacket {
    private final int roomId;

    public C2SCloseRoomPacket(int roomId) {
        this.roomId = roomId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
    }

    public static C2SCloseRoomPacket decode(FriendlyByteBuf buf){
        return new C2SCloseRoomPacket(buf.readInt());
    }

    public static void handle(C2SCloseRoomPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only the room's host may close it.
            ServerPlayer sender = ctx.get().getSender();
            GameRoom room = RoomManager.getInstance().getRoom(packet.roomId);
            if(sender != null && room != null && room.isHost(sender))
                RoomManager.getInstance().removeRoom(packet.roomId);
        });
        ctx.get().setPacketHandled(true);
    }
}
