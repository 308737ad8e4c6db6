/*
 * Passes one int from the server to GameModeGui.INSTANCE.setShowTick on the client, with the int
 * as the packet's only field.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.client.gui.GameModeGui;

public class S2CDisplayGameTabPacket {

    /**
     * Handed to setShowTick unchanged; neither encode, decode nor the handler checks its range, so
     * zero or negative values reach the GUI as they are.
     */
    private final int time;

    public S2CDisplayGameTabPacket(int time){
        this.time = time;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.writeInt(time);
    }

    public static S2CDisplayGameTabPacket decode(FriendlyByteBuf buf){
        return new S2CDisplayGameTabPacket(buf.readInt());
    }

    public static void handle(S2CDisplayGameTabPacket packet, Supplier<NetworkEvent.Context> ctx){
        // enqueueWork moves the GUI update onto the client main thread instead of running it on
        // the network thread.
        ctx.get().enqueueWork(()->{
            handleOnClient(packet);
        });
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(S2CDisplayGameTabPacket packet){
        GameModeGui.INSTANCE.setShowTick(packet.time);
    }

}
