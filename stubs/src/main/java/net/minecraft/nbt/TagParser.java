// Stand-in host: Minecraft's TagParser, which reads SNBT text such as {display:{Name:"x"},Unbreakable:1b,list:[1,2]} into tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Numbers take the suffixes b, s, L, f, d (a plain decimal is a double, a plain integer an int); true/false are
 * bytes; [I;1,2] is an int array; other bare words are strings.
 */
public class TagParser {
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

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

    private String readQuoted() throws CommandSyntaxException {
        char quote = input.charAt(cursor++);
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = input.charAt(cursor++);
            if (c == '\\') {
                if (!canRead() || (peek() != quote && peek() != '\\')) {
                    throw error("Invalid escape sequence");
                }
                sb.append(input.charAt(cursor++));
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readKey() throws CommandSyntaxException {
        skipWhitespace();
        if (!canRead()) {
            throw error("Expected key");
        }
        if (peek() == '"' || peek() == '\'') {
            return readQuoted();
        }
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
            return readListOrArray();
        }
        if (c == '"' || c == '\'') {
            return new StringTag(readQuoted());
        }
        int start = cursor;
        String word = readBare();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        try {
            return typed(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Number out of range: " + word);
        }
    }

    private static Tag typed(String word) {
        String digits = word.substring(0, word.length() - 1);
        if (FLOAT.matcher(word).matches()) {
            return NumericTag.ofFloat(Float.parseFloat(digits));
        }
        if (BYTE.matcher(word).matches()) {
            return NumericTag.ofByte(Byte.parseByte(digits));
        }
        if (LONG.matcher(word).matches()) {
            return NumericTag.ofLong(Long.parseLong(digits));
        }
        if (SHORT.matcher(word).matches()) {
            return NumericTag.ofShort(Short.parseShort(digits));
        }
        if (INT.matcher(word).matches()) {
            return NumericTag.ofInt(Integer.parseInt(word));
        }
        if (DOUBLE.matcher(word).matches()) {
            return NumericTag.ofDouble(Double.parseDouble(digits));
        }
        if (DOUBLE_PLAIN.matcher(word).matches()) {
            return NumericTag.ofDouble(Double.parseDouble(word));
        }
        if (word.equalsIgnoreCase("true")) {
            return NumericTag.ofByte((byte) 1);
        }
        if (word.equalsIgnoreCase("false")) {
            return NumericTag.ofByte((byte) 0);
        }
        return new StringTag(word);
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        if (canRead() && peek() == '}') {
            cursor++;
            return tag;
        }
        do {
            String key = readKey();
            expect(':');
            tag.m_128365_(key, readValue());
        } while (nextElement('}'));
        cursor++;
        return tag;
    }

    private Tag readListOrArray() throws CommandSyntaxException {
        expect('[');
        skipWhitespace();
        if (cursor + 1 < input.length() && input.charAt(cursor + 1) == ';' && peek() != '"' && peek() != '\'') {
            char kind = peek();
            if (kind != 'I') {
                throw error("Unsupported array type '" + kind + "'");
            }
            cursor += 2;
            return readIntArray();
        }
        ListTag list = new ListTag();
        if (canRead() && peek() == ']') {
            cursor++;
            return list;
        }
        do {
            int start = cursor;
            Tag element = readValue();
            if (!list.isEmpty() && element.getId() != list.getElementType()) {
                cursor = start;
                throw error("Can't insert a tag of type " + element.getId() + " into a list of type " + list.getElementType());
            }
            list.add(element);
        } while (nextElement(']'));
        cursor++;
        return list;
    }

    private IntArrayTag readIntArray() throws CommandSyntaxException {
        List<Integer> values = new ArrayList<>();
        skipWhitespace();
        if (canRead() && peek() == ']') {
            cursor++;
            return new IntArrayTag(new int[0]);
        }
        do {
            int start = cursor;
            if (!(readValue() instanceof NumericTag numeric) || numeric.getId() != Tag.TAG_INT) {
                cursor = start;
                throw error("An int array holds only ints");
            }
            values.add(numeric.getAsNumber().intValue());
        } while (nextElement(']'));
        cursor++;
        return new IntArrayTag(values.stream().mapToInt(Integer::intValue).toArray());
    }
}
