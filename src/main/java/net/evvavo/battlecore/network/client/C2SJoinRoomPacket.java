/*
 * Lets a client join a room by id and opens the room screen for them. handle returns early when
 * there is no sender and asks RoomManager to join. It looks up the room only after the join
 * returns true, and opens the screen only if the room exists and has not started, so joining a
 * running game opens no screen.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2COpenRoomScreenPacket;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SJoinRoomPacket {
    private final int roomId;

    public C2SJoinRoomPacket(int roomId) {
        this.roomId = roomId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
    }

    public static C2SJoinRoomPacket decode(FriendlyByteBuf buf){
        return new C2SJoinRoomPacket(buf.readInt());
    }

    public static void handle(C2SJoinRoomPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();

            if(sender == null) return;

            if(RoomManager.getInstance().joinRoom(sender, packet.roomId)) {
                GameRoom room = RoomManager.getInstance().getRoom(packet.roomId);

                if(room != null && !room.isStarted()) {
                    BCNetworkHandler.sendToClientPlayer(sender, new S2COpenRoomScreenPacket());
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
