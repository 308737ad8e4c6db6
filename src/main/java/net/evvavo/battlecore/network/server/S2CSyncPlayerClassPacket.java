/*
 * Sends player class data from server to client as one tag. On the client main thread the tag is
 * given to PlayerClassManager.deserializeClass. No check for a same-process server is made, so
 * every client that receives it applies the data.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;

public class S2CSyncPlayerClassPacket {

    /**
     * Opaque to this class; its expected contents are set by deserializeClass.
     */
    private final CompoundTag tag;

    public S2CSyncPlayerClassPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
    }

    public static S2CSyncPlayerClassPacket decode(FriendlyByteBuf buf){
        return new S2CSyncPlayerClassPacket(buf.m_130260_());
    }

    public static void handle(S2CSyncPlayerClassPacket msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> handleOnClient(msg.tag));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag){
        PlayerClassManager.getInstance().deserializeClass(tag);
    }

}
