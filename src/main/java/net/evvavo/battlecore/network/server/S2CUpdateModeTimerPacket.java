/*
 * Pushes a room's timer value to remote clients, which set it on that room's game mode. Time is
 * written before the room id, matching the order decode reads them.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class S2CUpdateModeTimerPacket {

    /**
     * Applied with setTimer as an absolute value, not added to the current one, so each packet
     * fully overrides whatever the client held before.
     */
    private final int time;
    private final int roomId;

    public S2CUpdateModeTimerPacket(int time,int roomId){
        this.time = time;
        this.roomId = roomId;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.writeInt(time);
        buffer.writeInt(roomId);
    }

    public static S2CUpdateModeTimerPacket decode(FriendlyByteBuf buf){
        return new S2CUpdateModeTimerPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(S2CUpdateModeTimerPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(()-> handleClientPacket(packet.time,packet.roomId));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClientPacket(int timer,int roomId){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        GameRoom room = RoomManager.getInstance().getRoom(roomId);
        // Rooms the client does not know are skipped. For a room that exists, the result of
        // getGameMode is used without a null check, so the room must already have a mode when the
        // timer arrives.
        if(room != null){
            room.getGameMode().setTimer(timer);
        }
    }

}
