/*
 * Asks a client to open BattleMainScreen with argument 1. The packet carries no data. The client
 * decides from its own state whether to open the screen, using the room id that
 * BCCapabilityHandler reports for its player. That capability state must therefore already be
 * synced when this arrives, or the request is ignored.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;

public class S2COpenRoomScreenPacket {

    public void encode(FriendlyByteBuf buffer){

    }

    public static S2COpenRoomScreenPacket decode(FriendlyByteBuf buf){
        return new S2COpenRoomScreenPacket();
    }

    public static void handle(S2COpenRoomScreenPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(S2COpenRoomScreenPacket::handleOnClient);
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(){
        Minecraft minecraft = Minecraft.m_91087_();
        if(minecraft.f_91074_ != null ){
            int roomId = BCCapabilityHandler.getPlayerRoomID(minecraft.f_91074_);
            // Only -1 keeps the current screen; any other id, 0 included, opens the screen.
            if(roomId != -1){
                minecraft.m_91152_(new BattleMainScreen(1));
            }
        }
    }

}
