/*
 * Sends a room's red and blue team scores from the server to clients as three ints: room id, red
 * score and blue score. encode and decode use the same order. handle queues handleOnClient on the
 * network context and marks the packet handled. The client side skips the packet when a server
 * runs in this process; otherwise it writes both scores into the matching room's game mode.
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

/**
 * 服务端发送给客户端的更新分数的网络包
 */
public class S2CUpdateTeamScorePacket {

    private final int roomId; // 房间ID
    private final int redScore; // 红队积分
    private final int blueScore; // 蓝队积分

    public S2CUpdateTeamScorePacket(int roomId, int redScore, int blueScore){
        this.roomId = roomId;
        this.redScore = redScore;
        this.blueScore = blueScore;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(roomId);
        buf.writeInt(redScore);
        buf.writeInt(blueScore);
    }

    public static S2CUpdateTeamScorePacket decode(FriendlyByteBuf buf){
        int roomId = buf.readInt();
        int redScore = buf.readInt();
        int blueScore = buf.readInt();
        return new S2CUpdateTeamScorePacket(roomId, redScore, blueScore);
    }

    public static void handle(S2CUpdateTeamScorePacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> handleOnClient(packet));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(S2CUpdateTeamScorePacket packet){
        // The singleplayer owner's client already shares the server's live rooms.
        if (ServerLifecycleHooks.getCurrentServer() != null) return;
        // A room id this client does not know, such as one removed before the packet arrived,
        // gives null, and both scores are dropped without error.
        GameRoom room = RoomManager.getInstance().getRoom(packet.roomId);
        if(room != null){
            room.getGameMode().setRedTeamScore(packet.redScore);
            room.getGameMode().setBlueTeamScore(packet.blueScore);
        }
    }

}
