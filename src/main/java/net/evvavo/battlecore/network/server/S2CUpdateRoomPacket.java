/*
 * Sends one serialized room with ADD, REMOVE or UPDATE, so a remote client can keep its room list
 * in step without a full resync. The client rebuilds a GameRoom from the tag and takes the id from
 * that rebuilt room. It then passes id, room and type to RoomManager.updateRoom. The enum is
 * written after the tag, which is the order decode reads them back.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class S2CUpdateRoomPacket {

    /**
     * The room id is not sent separately, so this tag must let the GameRoom constructor recover
     * it.
     */
    private final CompoundTag tag;
    private final UpdateType updateType;

    public S2CUpdateRoomPacket(CompoundTag tag ,UpdateType updateType) {
        this.tag = tag;
        this.updateType = updateType;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
        buffer.m_130068_(updateType);
    }

    public static S2CUpdateRoomPacket decode(FriendlyByteBuf buf){
        return new S2CUpdateRoomPacket(buf.m_130260_(), buf.m_130066_(UpdateType.class));
    }

    public static void handle(S2CUpdateRoomPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> handleOnClient(packet));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleOnClient(S2CUpdateRoomPacket packet){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        // A GameRoom is rebuilt even for REMOVE, because the key handed to updateRoom comes from
        // the rebuilt room's getID.
        GameRoom gameRoom = new GameRoom(packet.tag);
        RoomManager.getInstance().updateRoom(gameRoom.getID(),gameRoom,packet.updateType);
    }

    public enum UpdateType{
        ADD,
        REMOVE,
        UPDATE
    }

}
