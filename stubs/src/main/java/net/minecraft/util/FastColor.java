// Stand-in host: Minecraft's FastColor, only the ARGB channel readers Shel BattleCore calls.
package net.minecraft.util;

public final class FastColor {
    public static final class ARGB32 {
        /** alpha */
        public static int m_13655_(int color) {
            return color >>> 24;
        }

        /** red */
        public static int m_13665_(int color) {
            return (color >> 16) & 0xFF;
        }

        /** green */
        public static int m_13667_(int color) {
            return (color >> 8) & 0xFF;
        }

        /** blue */
        public static int m_13669_(int color) {
            return color & 0xFF;
        }
    }
}
