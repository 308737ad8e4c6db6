// Stand-in host: Minecraft's SoundSource, the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
