// Stand-in host: Mojang's InputConstants (keyboard key codes), only what Shel BattleCore and the stand-in game use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** Key codes as the keyboard reports them (GLFW numbering). */
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;

    /** What a key code means; here always a key symbol. */
    public enum Type {
        KEYSYM
    }
}
