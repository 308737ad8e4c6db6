/*
 * Sends a weapon group id from the client, and the server stores it on the sender through
 * BCCapabilityHandler.setWeaponGroupID. encode and decode carry the single string, and handle
 * queues the store on the main thread, skipping it when getSender returns null.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;

public class C2SChangeWeaponPacket {
    private final String id;

    public C2SChangeWeaponPacket(String id) {
        this.id = id;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(id);
    }

    public static C2SChangeWeaponPacket decode(FriendlyByteBuf buf){
        return new C2SChangeWeaponPacket(buf.m_130277_());
    }

    public static void handle(C2SChangeWeaponPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer serverPlayer = ctx.get().getSender();
            if (serverPlayer != null) {
                BCCapabilityHandler.setWeaponGroupID(serverPlayer, msg.id);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
