// Stand-in host: Brigadier's StringReader, a cursor over a command line that reads words, strings and integers. Words
// end at a space; a string is a quoted phrase or a word of the characters allowed unquoted.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, string, cursor);
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** A quoted phrase without its quotes (\" and \\ escaped), or else a word of 0-9 A-Z a-z _ - . + */
    public String readString() throws CommandSyntaxException {
        int start = cursor;
        if (!canRead() || peek() != '"') {
            while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) {
                cursor++;
            }
            return string.substring(start, cursor);
        }
        StringBuilder result = new StringBuilder();
        for (skip(); canRead(); skip()) {
            char c = peek();
            if (c == '"') {
                skip();
                return result.toString();
            }
            if (c == '\\') {
                skip();
                if (!canRead() || peek() != '"' && peek() != '\\') {
                    throw error("Invalid escape sequence in quoted string");
                }
                c = peek();
            }
            result.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.isEmpty()) {
            throw error("Expected integer");
        }
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid integer '" + word + "'");
        }
    }
}
