/*
 * Takes the sender out of their current room and sends them that room's updated state. handle
 * reads the room id from the player's capability data, calls leaveRoom, then looks the room up by
 * that id. If the room is found, its serialized NBT goes only to the leaving player as an UPDATE.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SLeaveRoomPacket {

    public void encode(FriendlyByteBuf buf) {
    }

    public static C2SLeaveRoomPacket decode(FriendlyByteBuf buf){
        return new C2SLeaveRoomPacket();
    }

    public static void handle(C2SLeaveRoomPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                RoomManager manager = RoomManager.getInstance();
                // The id is read before leaveRoom so the room can still be found afterwards,
                // whatever leaving does to the player's stored data.
                int id = BCCapabilityHandler.getPlayerRoomID(player);
                manager.leaveRoom(player);
                GameRoom room = manager.getRoom(id);
                // If no room is found for the captured id, the player is sent nothing.
                if(room != null){
                    BCNetworkHandler.sendToClientPlayer(player, new S2CUpdateRoomPacket(room.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
