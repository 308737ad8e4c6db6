/*
 * Replaces a room's game mode with one described by an NBT tag from the client, then broadcasts
 * the result. The tag is sent with the room id. On the main thread, and only for the room's host,
 * handle reads the tag's "modeId" string and gets a GameMode for it from GameModManager. It loads
 * that mode's settings from the same tag, installs the mode on the room and sends the room's
 * serialized state to all clients as an UPDATE.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class C2SUpdateRoomModePacket {
    private final int roomId;
    private final CompoundTag tag;

    public C2SUpdateRoomModePacket(int roomId, CompoundTag tag) {
        this.roomId = roomId;
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
        buf.m_130079_(tag);
    }

    public static C2SUpdateRoomModePacket decode(FriendlyByteBuf buf){
        // Arguments are evaluated left to right, so the int is read before the tag, the same order
        // encode writes them.
        return new C2SUpdateRoomModePacket(buf.readInt(), buf.m_130260_());
    }

    public static void handle(C2SUpdateRoomModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only the room's host may change its mode.
            ServerPlayer sender = ctx.get().getSender();
            GameRoom room = RoomManager.getInstance().getRoom(msg.roomId);
            if(sender != null && room != null && room.isHost(sender)) {
                String modeId = msg.tag.m_128461_("modeId");
                GameMode newMode = GameModManager.getInstance().getGameMode(modeId);
                // The mode's settings are loaded from the whole tag before setGameMode, so the
                // room and the broadcast below both see the configured mode.
                newMode.deserializeNBT(msg.tag);
                room.setGameMode(newMode);
                BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(room.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
