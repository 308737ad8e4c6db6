// Stand-in host: Minecraft's Font (text measuring for the GUI), only the members Shel BattleCore calls. Every
// character is 6 pixels wide and a line is 9 pixels high; split wraps text to a width by that measure.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width of a string */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width of a component */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** split: wraps the text into lines no wider than maxWidth, breaking at spaces where it can */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int maxChars = Math.max(maxWidth / CHAR_WIDTH, 1);
        for (String paragraph : text.getString().split("\n", -1)) {
            wrap(paragraph, maxChars, lines);
        }
        return lines;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        return m_92923_(text, maxWidth);
    }

    private static void wrap(String paragraph, int maxChars, List<FormattedCharSequence> lines) {
        int[] chars = paragraph.codePoints().toArray();
        int start = 0;
        if (chars.length == 0) {
            lines.add(FormattedCharSequence.of(""));
            return;
        }
        while (start < chars.length) {
            int end = Math.min(start + maxChars, chars.length);
            if (end < chars.length) {
                // Break after the last space that fits, if there is one; otherwise cut the word.
                int space = -1;
                for (int i = end; i > start; i--) {
                    if (chars[i] == ' ') {
                        space = i;
                        break;
                    }
                }
                if (space > start) {
                    end = space;
                }
            }
            lines.add(FormattedCharSequence.of(new String(chars, start, end - start).stripTrailing()));
            start = end;
            while (start < chars.length && chars[start] == ' ') {
                start++;
            }
        }
    }
}
