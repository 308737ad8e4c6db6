/*
 * Tells a client to leave the room screen. The packet has no payload. On receipt the client clears
 * its current screen only when that screen is a BattleMainScreen showing a RoomPage, and any other
 * screen stays open.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.pages.RoomPage;

public class S2CCloseRoomScreenPacket {

    /**
     * No fields, so nothing is written here; decode likewise reads nothing and returns a new empty
     * instance.
     */
    public void encode(FriendlyByteBuf buffer){

    }

    public static S2CCloseRoomScreenPacket decode(FriendlyByteBuf buf){
        return new S2CCloseRoomScreenPacket();
    }

    public static void handle(S2CCloseRoomScreenPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(S2CCloseRoomScreenPacket::handleOnClient);
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(){
        Minecraft minecraft = Minecraft.m_91087_();
        if(minecraft.f_91080_ instanceof BattleMainScreen screen && screen.getPage() instanceof RoomPage){
            minecraft.m_91152_(null);
        }
    }

}
