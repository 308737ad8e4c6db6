/*
 * Transfers weapon group data as one tag. On the client main thread the tag goes to
 * WeaponGroupManager.deserializeWeapon. As with the other definition sync packets, a client with a
 * server in the same process applies it too.
 */
package net.evvavo.battlecore.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

public class S2CSyncWeaponGroupPacket {

    /**
     * Not inspected here; deserializeWeapon decides how the tag is read.
     */
    private final CompoundTag tag;

    public S2CSyncWeaponGroupPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public void encode(FriendlyByteBuf buffer){
        buffer.m_130079_(tag);
    }

    public static S2CSyncWeaponGroupPacket decode(FriendlyByteBuf buf){
        return new S2CSyncWeaponGroupPacket(buf.m_130260_());
    }

    public static void handle(S2CSyncWeaponGroupPacket msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> handleOnClient(msg.tag));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleOnClient(CompoundTag tag){
        WeaponGroupManager.getInstance().deserializeWeapon(tag);
    }

}
