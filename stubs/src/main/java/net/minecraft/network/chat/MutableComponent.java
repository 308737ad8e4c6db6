// Stand-in host: Minecraft's MutableComponent (text that can be appended to and styled), only the members Shel BattleCore calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * A translatable text fills each %s with its next argument (components as their text).
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(key, args, true);
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append a literal text */
    public MutableComponent m_130946_(String literal) {
        return m_7220_(literal(literal));
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    /** withStyle, several at once */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return m_130940_(format);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? fill(Language.getInstance().getOrDefault(text), args) : text);
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** Replaces each %s in the pattern with the next argument. */
    private static String fill(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            if (pattern.startsWith("%s", i)) {
                sb.append(argument(args, next++));
                i += 2;
            } else {
                sb.append(pattern.charAt(i++));
            }
        }
        return sb.toString();
    }

    private static String argument(Object[] args, int index) {
        if (index >= args.length) {
            return "";
        }
        Object arg = args[index];
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return getString();
    }
}
