// Stand-in host: Brigadier's CommandSyntaxException, the checked error of command parsing and running (also thrown by
// the NBT text parser). getMessage() adds where in the input the error is when that is known.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        return rawMessage + " at position " + at + ": " + input.substring(0, at) + "<--[HERE]";
    }
}
