/*
 * Sends one player's game data for a room, with an UpdateType telling the client whether to update
 * or remove that entry. A remote client rebuilds a GamePlayerData from the tag. It then hands the
 * data and the type to the game mode of the matching room. The stream order is tag, room id, enum,
 * and decode reads it in that same order.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class S2CUpdatePlayerDataPacket {

    private final CompoundTag tag;
    private final int roomId;
    /**
     * Passed through unchanged to updatePlayerData; this class does nothing different for UPDATE
     * and REMOVE.
     */
    private final UpdateType updateType;

    public S2CUpdatePlayerDataPacket(CompoundTag tag, int roomId,UpdateType updateType) {
        this.tag = tag;
        this.roomId = roomId;
        this.updateType = updateType;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
        buffer.writeInt(roomId);
        buffer.m_130068_(updateType);
    }

    public static S2CUpdatePlayerDataPacket decode(FriendlyByteBuf buf){
        return new S2CUpdatePlayerDataPacket(buf.m_130260_(), buf.readInt(), buf.m_130066_(UpdateType.class));
    }

    public static void handle(S2CUpdatePlayerDataPacket msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> handleOnClient(msg.tag, msg.roomId, msg.updateType));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag,int roomID,UpdateType updateType){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        GameRoom gameRoom = RoomManager.getInstance().getRoom(roomID);
        // An unknown room id drops the packet; for a known room, getGameMode is assumed to be
        // non-null.
        if(gameRoom != null){
            // Built from the tag for both types, so even a REMOVE tag must be one the
            // GamePlayerData constructor accepts.
            GamePlayerData playerData = new GamePlayerData(tag);
            gameRoom.getGameMode().updatePlayerData(playerData,updateType);
        }
    }

    /**
     * Only updatePlayerData gives these values meaning; here they are only carried across the
     * network.
     */
    public enum UpdateType{
        UPDATE,//更新数据
        REMOVE//移除数据
    }

}
