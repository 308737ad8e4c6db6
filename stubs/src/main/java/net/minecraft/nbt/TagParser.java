// Stand-in host: Minecraft's TagParser, which reads SNBT text such as {Enchantments:[{id:"minecraft:power",lvl:2s}]} into tags.
package net.minecraft.nbt;

import java.util.regex.Pattern;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only what the data packs write: compounds, lists, double-quoted strings and whole numbers with the suffix b (a
 * byte) or s (a short).
 */
public class TagParser {
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);

    private final String input;
    private int cursor;

    private TagParser(String input) {
        this.input = input;
    }

    /** parseTag: the whole text must be one compound. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        parser.skipWhitespace();
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.canRead()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, input, cursor);
    }

    private boolean canRead() {
        return cursor < input.length();
    }

    private char peek() {
        return input.charAt(cursor);
    }

    private void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            cursor++;
        }
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead() || peek() != c) {
            throw error("Expected '" + c + "'");
        }
        cursor++;
    }

    /** After an element: true if a comma follows (and is skipped), false if the closing bracket is next. */
    private boolean nextElement(char close) throws CommandSyntaxException {
        skipWhitespace();
        if (canRead() && peek() == ',') {
            cursor++;
            return true;
        }
        if (canRead() && peek() == close) {
            return false;
        }
        throw error("Expected ',' or '" + close + "'");
    }

    private static boolean isBareChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readBare() {
        int start = cursor;
        while (canRead() && isBareChar(peek())) {
            cursor++;
        }
        return input.substring(start, cursor);
    }

    /**
     * The quoted text ends at the first double quote, with no backslash escapes and no
     * single-quoted form, though Minecraft's parser accepts both.
     */
    private String readQuoted() throws CommandSyntaxException {
        int start = ++cursor;
        while (canRead()) {
            if (input.charAt(cursor++) == '"') {
                return input.substring(start, cursor - 1);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readKey() throws CommandSyntaxException {
        skipWhitespace();
        String key = readBare();
        if (key.isEmpty()) {
            throw error("Expected key");
        }
        return key;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead()) {
            throw error("Expected value");
        }
        char c = peek();
        if (c == '{') {
            return readCompound();
        }
        if (c == '[') {
            return readList();
        }
        if (c == '"') {
            return new StringTag(readQuoted());
        }
        int start = cursor;
        String word = readBare();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        try {
            String digits = word.substring(0, word.length() - 1);
            if (BYTE.matcher(word).matches()) {
                return NumericTag.ofByte(Byte.parseByte(digits));
            }
            if (SHORT.matcher(word).matches()) {
                return NumericTag.ofShort(Short.parseShort(digits));
            }
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Number out of range: " + word);
        }
        // Any other bare word, such as 3, 1.5f, true or abc, fails here, where Minecraft reads
        // ints, other numbers, true/false and unquoted strings.
        cursor = start;
        throw error("Expected a byte or a short: " + word);
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        // A key is required before the closing brace, so {} fails with Expected key, unlike
        // Minecraft, which reads an empty compound.
        do {
            String key = readKey();
            expect(':');
            tag.m_128365_(key, readValue());
        } while (nextElement('}'));
        cursor++;
        return tag;
    }

    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        // A value is required before the closing bracket, so [] fails, unlike Minecraft; mixed
        // element types throw ListTag's IllegalArgumentException rather than a
        // CommandSyntaxException.
        do {
            list.add(readValue());
        } while (nextElement(']'));
        cursor++;
        return list;
    }
}
