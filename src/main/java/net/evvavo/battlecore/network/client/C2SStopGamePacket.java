/*
 * Asks the server to stop the game in the room with the given id, sent as an int. On the main
 * thread, handle calls stopGame only when there is a sender, the room exists and the sender is its
 * host; any other request is ignored. The packet is marked handled as soon as the work is queued.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SStopGamePacket {
    private final int roomId;

    public C2SStopGamePacket(int roomId) {
        this.roomId = roomId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
    }

    public static C2SStopGamePacket decode(FriendlyByteBuf buf){
        return new C2SStopGamePacket(buf.readInt());
    }

    public static void handle(C2SStopGamePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only the room's host may start or stop its game.
            ServerPlayer sender = ctx.get().getSender();
            GameRoom room = RoomManager.getInstance().getRoom(packet.roomId);
            if(sender != null && room != null && room.isHost(sender))
                room.stopGame();
        });
        ctx.get().setPacketHandled(true);
    }
}
