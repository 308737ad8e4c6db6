// Stand-in host: Minecraft's KeyMapping (a key binding), only the members Shel BattleCore calls plus the
// key presses of the stand-in game. The mappings the client knows (its own and those registered through
// RegisterKeyMappingsEvent) are kept in ALL; click(keyCode) presses the known mappings bound to that key once
// (consumeClick takes the clicks one by one), set(keyCode, down) holds them down or lets them go.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final int keyCode;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** Makes a mapping known to the client, once. */
    public static void register(KeyMapping mapping) {
        if (!ALL.contains(mapping)) {
            ALL.add(mapping);
        }
    }

    /** Forgets every known mapping, letting its keys go and dropping clicks not taken (a new client starts). */
    public static void resetAll() {
        for (KeyMapping mapping : ALL) {
            mapping.clickCount = 0;
            mapping.down = false;
        }
        ALL.clear();
    }

    /** One press and release of a key: each mapping bound to it gets one click. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) {
                mapping.clickCount++;
            }
        }
    }

    /** Holds a key down, or lets it go (a press is click plus set). */
    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) {
                mapping.down = down;
            }
        }
    }

    /** consumeClick: true once for each click not taken yet */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }
}
