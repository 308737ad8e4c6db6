/*
 * Replaces a room's game mode with one looked up by mode id and loaded from a tag. On the server
 * the sender must be the host of a room that exists. The server then applies the change to its own
 * room and broadcasts a copy of the message. A client repeats the same setGameMode step against
 * its own RoomManager, but only when no server runs in the same process. Senders who fail any
 * check are ignored without a reply.
 */
package net.evvavo.battlecore.network.common;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class SyncRoomGameModePacket {

    /**
     * Key into RoomManager; encode writes roomId, modeId, tag in this order and decode reads them
     * back in the same order.
     */
    private final int roomId;
    private final String modeId;
    private final CompoundTag tag;

    public SyncRoomGameModePacket(int id, String modeId, CompoundTag tag){
        this.roomId = id;
        this.modeId = modeId;
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.writeInt(roomId);
        buffer.m_130070_(modeId);
        buffer.m_130079_(tag);
    }

    public static SyncRoomGameModePacket decode(FriendlyByteBuf buf){
        return new SyncRoomGameModePacket(buf.readInt(),buf.m_130277_(),buf.m_130260_());
    }

    public static void handle(SyncRoomGameModePacket msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(()->{
            if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER){
                // Only the room's host may change its mode; every client then gets the new mode.
                ServerPlayer serverPlayer = ctx.get().getSender();
                GameRoom room = RoomManager.getInstance().getRoom(msg.roomId);
                if(serverPlayer != null && room != null && room.isHost(serverPlayer)){
                    setGameMode(msg);
                    // A new packet with the same three values goes to every client, the requesting
                    // host included, and each one rebuilds the mode locally.
                    BCNetworkHandler.sendAll(new SyncRoomGameModePacket(msg.roomId,msg.modeId,msg.tag));
                }
            }else if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT && ServerLifecycleHooks.getCurrentServer() == null){
                // Only a remote client: the singleplayer owner's client already shares the server's live rooms.
                setGameMode(msg);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Used by both sides; the room is looked up again, so a room that no longer exists is skipped.
     * The result of getGameMode is used without a null check, so modeId must name a mode
     * GameModManager knows.
     */
    public static void setGameMode(SyncRoomGameModePacket msg){
        GameRoom room = RoomManager.getInstance().getRoom(msg.roomId);
        if(room != null){
            GameMode gameMode = GameModManager.getInstance().getGameMode(msg.modeId);
            // The mode is configured from the tag before it is attached, so the room only ever
            // receives a mode that already holds the synced settings.
            gameMode.deserializeNBT(msg.tag);
            room.setGameMode(gameMode);
        }
    }
}
