// Stand-in host: Minecraft's ChatFormatting (text colours and styles), only the constants Shel BattleCore and the other stand-ins use.
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    AQUA(0x55FFFF),
    BLUE(0x5555FF),
    GRAY(0xAAAAAA),
    GREEN(0x55FF55),
    LIGHT_PURPLE(0xFF55FF),
    RED(0xFF5555),
    WHITE(0xFFFFFF),
    YELLOW(0xFFFF55),
    BOLD(null),
    UNDERLINE(null);

    @Nullable
    private final Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    /** getColor: the RGB colour, or null for a style such as BOLD. */
    @Nullable
    public Integer m_126665_() {
        return color;
    }
}
