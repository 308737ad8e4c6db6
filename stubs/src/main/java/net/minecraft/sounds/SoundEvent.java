// Stand-in host: Minecraft's SoundEvent. Nothing is played, so a sound is only a marker.
package net.minecraft.sounds;

public class SoundEvent {
}
