// Stand-in host: Minecraft's Component (chat/GUI text), only the members Shel BattleCore and the other stand-ins call.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/**
 * getString() is the plain text, with translation keys looked up in Language.
 */
public interface Component {
    /** The plain text of this component and its appended parts. */
    String getString();

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(getString());
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments for %s */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    static MutableComponent translatable(String key) {
        return m_237115_(key);
    }

    static MutableComponent translatable(String key, Object... args) {
        return m_237110_(key, args);
    }
}
