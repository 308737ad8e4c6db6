// Stand-in host: Minecraft's SoundEvent. Nothing is played, so a sound is only its name.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    public SoundEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
