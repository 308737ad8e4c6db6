// Stand-in host: Minecraft's Mth (maths helpers), only the members Shel BattleCore calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;

    /** clamp for floats */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp for ints */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** ceil: the smallest int not below the value. */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    /** lerp: start + delta * (end - start). */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** clampedMap: maps value from [fromMin, fromMax] onto [toMin, toMax], clamped to that range. */
    public static float m_184631_(float value, float fromMin, float fromMax, float toMin, float toMax) {
        float t = m_14036_((value - fromMin) / (fromMax - fromMin), 0.0F, 1.0F);
        return m_14179_(t, toMin, toMax);
    }
}
