// Stand-in host: Minecraft's GameRules, only the boolean rule Shel BattleCore reads.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** A boolean rule and its default. */
    public static final class Key {
        private final String name;
        private final boolean defaultValue;

        private Key(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** showDeathMessages: whether deaths are announced in chat. */
    public static final Key f_46142_ = new Key("showDeathMessages", true);

    private final Map<Key, Boolean> values = new HashMap<>();

    /** getBoolean: the rule's value, its default until set. */
    public boolean m_46207_(Key key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }
}
