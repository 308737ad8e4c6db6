/*
 * Ships map data from the server in one tag. The client hands the tag to
 * GameMapManager.deserializeMaps once the queued work runs on its main thread. There is no
 * same-process server check, so a singleplayer host's client deserializes as well.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.map.GameMapManager;

public class S2CSyncMapsPacket {

    /**
     * Passed through as-is; its layout is whatever deserializeMaps reads.
     */
    private final CompoundTag tag;

    public S2CSyncMapsPacket(CompoundTag tag){
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
    }

    public static S2CSyncMapsPacket decode(FriendlyByteBuf buf){
        return new S2CSyncMapsPacket(buf.m_130260_());
    }

    public static void handle(S2CSyncMapsPacket packet, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(()-> handleOnClient(packet.tag));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag){
        GameMapManager.getInstance().deserializeMaps(tag);
    }

}
