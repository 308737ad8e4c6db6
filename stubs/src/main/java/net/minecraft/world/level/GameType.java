// Stand-in host: Minecraft's GameType, a player's game mode.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL,
    ADVENTURE,
    SPECTATOR;

    /** The lowercase name, e.g. "adventure". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
