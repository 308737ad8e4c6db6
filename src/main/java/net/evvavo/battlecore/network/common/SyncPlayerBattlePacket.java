/*
 * Carries a player's battle capability data as a tag in both directions. When the packet reaches
 * the server it only acts as a request: the incoming tag is ignored, and the sender's own
 * capability is serialized into a new packet sent back to that one player. When the packet reaches
 * a client, the tag is written into the capability of the player held by the client's Minecraft
 * instance, and nothing is sent in reply.
 */
package net.evvavo.battlecore.network.common;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilities;
import net.evvavo.battlecore.network.BCNetworkHandler;

public class SyncPlayerBattlePacket {

    /**
     * Serialized capability state, which only the client handler reads; on a packet going to the
     * server any tag will do.
     */
    private final CompoundTag tag;

    //如果是从客户端发来的信息，服务端不采用其tag，只把服务端的数据发回该客户端
    public SyncPlayerBattlePacket(CompoundTag tag) {
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
    }

    public static SyncPlayerBattlePacket decode(FriendlyByteBuf buf){
        return new SyncPlayerBattlePacket(buf.m_130260_());
    }

    public static void handle(SyncPlayerBattlePacket msg, Supplier<NetworkEvent.Context> ctx){
        // Both direction branches run inside enqueueWork, so capability reads and writes happen on
        // the receiving side's main thread and not on the network thread.
        ctx.get().enqueueWork(()->{
            if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER){
                var sender = ctx.get().getSender();
                if(sender != null) {
                    //收到客户端信号，以服务端数据为准发回该客户端；客户端会把收到的数据写入自己的本地玩家，所以不发给其它客户端
                    sender.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(capability -> {
                        var data = new SyncPlayerBattlePacket(capability.serializeNBT());
                        BCNetworkHandler.sendToClientPlayer(sender, data);
                    });
                }
            }else if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT){
                //在收到服务端发来的包后写入数据且不会回信给服务端
                handleOnClient(msg.tag);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag){
        var player = Minecraft.m_91087_().f_91074_;
        // If player is null the tag is dropped, because nothing keeps it to apply later.
        if(player != null){
            player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(capability->{
                capability.deserializeNBT(tag);
            });
        }
    }

}
