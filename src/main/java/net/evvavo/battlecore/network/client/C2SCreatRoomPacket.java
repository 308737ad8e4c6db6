/*
 * Builds a room from an NBT tag sent by the client and puts the sender in it. handle constructs a
 * GameRoom from the tag and stops if its map is locked. Otherwise it registers the room with
 * RoomManager, joins the sender, makes them host and broadcasts the room's state to every client.
 * It opens the room screen for the sender only if the join succeeded.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2COpenRoomScreenPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SCreatRoomPacket {
    private final CompoundTag tag;

    public C2SCreatRoomPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(tag);
    }

    public static C2SCreatRoomPacket decode(FriendlyByteBuf buf){
        return new C2SCreatRoomPacket(buf.m_130260_());
    }

    public static void handle(C2SCreatRoomPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The room is constructed before the lock check because the map id is read from it;
            // for a locked map the room is never registered and nothing is sent.
            GameRoom room = new GameRoom(packet.tag);

            if(!GameMapManager.getInstance().isMapLocked(room.getMapId())) {
                // The instance returned by addRoom supplies the id for the join and the state for
                // the broadcast, so both refer to the registered room.
                GameRoom gameRoom = RoomManager.getInstance().addRoom(room);
                ServerPlayer player = ctx.get().getSender();

                if(player != null) {
                    boolean success = RoomManager.getInstance().joinRoom(player, gameRoom.getID());
                    // The host is set before the broadcast, so the serialized state sent to all
                    // clients already names this host.
                    gameRoom.setHost(player.m_20148_());
                    BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(gameRoom.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));
                    if (success) BCNetworkHandler.sendToClientPlayer(player, new S2COpenRoomScreenPacket());
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
