/*
 * Carries a slot name and a skill name from the client so the server can put that skill in that
 * slot of the sender's data through BCCapabilityHandler.setEpicSkills. encode writes both strings,
 * decode reads them back, and handle queues the assignment on the main thread, skipping it when
 * there is no sender.
 */
package net.evvavo.battlecore.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;

public class C2SChangeSkillPacket {
    private final String slot;
    private final String skill;

    public C2SChangeSkillPacket(String slot, String skill) {
        this.slot = slot;
        this.skill = skill;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(slot);
        buf.m_130070_(skill);
    }

    public static C2SChangeSkillPacket decode(FriendlyByteBuf buf){
        // Java evaluates arguments left to right, so the first string read becomes slot and the
        // second becomes skill, the same order encode writes them.
        return new C2SChangeSkillPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(C2SChangeSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();

            if(player != null) {
                BCCapabilityHandler.setEpicSkills(player, msg.slot, msg.skill);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
