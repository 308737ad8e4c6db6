package net.evvavo.battlecore.network.common;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilities;
import net.evvavo.battlecore.network.BCNetworkHandler;

public class SyncPlayerBattlePacket {

    private final CompoundTag tag;

    //如果是从客户端发来的信息，则会将tag反序列化并重新发送给客户端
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
        ctx.get().enqueueWork(()->{
            if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER){
                var sender = ctx.get().getSender();
                if(sender != null) {
                    //收到客户端信号，将数据写回服务端且重新下发所有客户端，方便其它客户端的数据同步
                    sender.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(capability -> {
                        capability.deserializeNBT(msg.tag);
                        var data = new SyncPlayerBattlePacket(capability.serializeNBT());
                        for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
                            BCNetworkHandler.sendToClientPlayer(player, data);
                        }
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
        if(player != null){
            player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(capability->{
                capability.deserializeNBT(tag);
            });
        }
    }

}
