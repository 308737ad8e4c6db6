/*
 * Sends a room's game mode data as a tag plus the room id. A remote client passes both to
 * RoomManager.updateRoomGameMode. Unlike SyncRoomGameModePacket no mode id is sent, so the tag
 * alone has to describe the change. The tag is written before the id, and decode reads them in
 * that order.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.system.room.RoomManager;

public class S2CUpdateGameModePacket {

    private final CompoundTag tag;
    /**
     * No existence check happens here; finding the room for this id is left to updateRoomGameMode.
     */
    private final int roomId;
    public S2CUpdateGameModePacket(CompoundTag tag,int roomId) {
        this.tag = tag;
        this.roomId = roomId;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
        buffer.writeInt(roomId);
    }

    public static S2CUpdateGameModePacket decode(FriendlyByteBuf buf){
        return new S2CUpdateGameModePacket(buf.m_130260_(), buf.readInt());
    }

    public static void handle(S2CUpdateGameModePacket packet, Supplier<NetworkEvent.Context> ctx){
        // Work is queued so the room state changes on the client main thread, where the rest of
        // the client reads it.
        ctx.get().enqueueWork(() -> {
            handleClientPacket(packet.tag,packet.roomId);
        });
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClientPacket(CompoundTag tag,int roomId){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        RoomManager.getInstance().updateRoomGameMode(tag, roomId);
    }

}
