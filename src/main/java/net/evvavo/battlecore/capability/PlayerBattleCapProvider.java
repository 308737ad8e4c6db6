/*
 * Exposes a single PlayerBattleCap through Forge's capability lookup and passes NBT saving and
 * loading straight to that same instance, so whatever is stored in the cap is what gets written
 * and read back.
 */
package net.evvavo.battlecore.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attached to every player; holds one PlayerBattleCap and saves it with the player as NBT.
 */
public class PlayerBattleCapProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerBattleCap cap = new PlayerBattleCap();
    /**
     * Built once and wrapping the field, so every lookup that succeeds hands out the same cap
     * object rather than a copy.
     */
    private final LazyOptional<PlayerBattleCap> optional = LazyOptional.of(() -> cap);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // orEmpty returns the shared optional only when the requested capability is BATTLE_CAP and
        // an empty optional for any other; the side argument is ignored.
        return BCCapabilities.BATTLE_CAP.orEmpty(capability, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return cap.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        cap.deserializeNBT(tag);
    }
}
