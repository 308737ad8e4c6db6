// Stand-in host: Minecraft's SoundEvents, only the sound Shel BattleCore plays (to the killer on a kill).
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent();
}
