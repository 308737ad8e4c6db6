/*
 * Carries a class id from the client to the server, where PlayerClassManager sets it as the
 * sending player's class. handle queues the change on the server's main thread through enqueueWork
 * and marks the packet handled straight away.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;

public class C2SChangeClassPacket {
    private final String clazzId;

    public C2SChangeClassPacket(String clazzId) {
        this.clazzId = clazzId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(clazzId);
    }

    public static C2SChangeClassPacket decode(FriendlyByteBuf buf){
        return new C2SChangeClassPacket(buf.m_130277_());
    }

    public static void handle(C2SChangeClassPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();

            // getSender is null when no server player sent the packet, so in that case no class is
            // set.
            if(player != null) {
                PlayerClassManager.getInstance().setPlayerClass(player, packet.clazzId);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
