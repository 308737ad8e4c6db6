/*
 * Carries one room-membership change from the server to clients: a room id, a player UUID and an
 * add/remove flag. encode writes the three values and decode reads them back in the same order,
 * and handle queues handleOnClient on the network context before marking the packet handled. On
 * the client, handleOnClient drops the update when a server runs in the same process and otherwise
 * passes it to RoomManager.updateRoomPlayer.
 */
package net.evvavo.battlecore.network.server;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.system.room.RoomManager;

public class S2CUpdateRoomPlayerPacket {

    private final int roomId;
    private final UUID uuid;
    private final boolean isAdd;

    public S2CUpdateRoomPlayerPacket(int roomId, UUID uuid, boolean isAdd){
        this.roomId = roomId;
        this.uuid = uuid;
        this.isAdd = isAdd;
    }

    /**
     * The write order here must match the read order in decode, or the int, UUID and boolean would
     * be read out of place.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
        buf.m_130077_(uuid);
        buf.writeBoolean(isAdd);
    }

    public static S2CUpdateRoomPlayerPacket decode(FriendlyByteBuf buf){
        return new S2CUpdateRoomPlayerPacket(
                buf.readInt(),
                buf.m_130259_(),
                buf.readBoolean()
        );
    }

    public static void handle(S2CUpdateRoomPlayerPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(()-> handleOnClient(packet.roomId,packet.uuid,packet.isAdd));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(int roomId, UUID uuid, boolean isAdd){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        RoomManager.getInstance().updateRoomPlayer(roomId,uuid,isAdd);
    }
}
