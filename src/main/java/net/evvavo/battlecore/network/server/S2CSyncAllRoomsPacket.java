/*
 * Replaces the client's full room list with the rooms packed into one tag, which is handed to
 * RoomManager.deserializeRooms on the client main thread. A client with a server in the same
 * process skips the call and leaves RoomManager untouched.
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

public class S2CSyncAllRoomsPacket {

    /**
     * Holds every room at once, not a single change; single-room changes travel in
     * S2CUpdateRoomPacket.
     */
    private final CompoundTag tag;

    public S2CSyncAllRoomsPacket(CompoundTag tag){
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
    }

    public static S2CSyncAllRoomsPacket decode(FriendlyByteBuf buf){
        return new S2CSyncAllRoomsPacket(buf.m_130260_());
    }

    public static void handle(S2CSyncAllRoomsPacket packet, Supplier<NetworkEvent.Context> ctx){
        // The tag was decoded on arrival, but deserializeRooms runs only once the queued work
        // executes on the main thread.
        ctx.get().enqueueWork(()-> handleOnClient(packet.tag));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        RoomManager manager = RoomManager.getInstance();
        manager.deserializeRooms(tag);
    }

}
