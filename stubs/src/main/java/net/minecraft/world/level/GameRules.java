// Stand-in host: Minecraft's GameRules, only the boolean rule Shel BattleCore reads.
package net.minecraft.world.level;

public class GameRules {
    /** A boolean rule and its default. */
    public static final class Key {
        private final boolean defaultValue;

        private Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /** showDeathMessages: whether deaths are announced in chat. */
    public static final Key f_46142_ = new Key(true);

    /** getBoolean: nothing sets a rule here, so it is the rule's default. */
    public boolean m_46207_(Key key) {
        return key.defaultValue;
    }
}
