// Stand-in host: Brigadier's IntegerArgumentType, an int argument, only the members Shel BattleCore calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads up to the next space, while Brigadier stops at the first non-number character.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private IntegerArgumentType() {
    }

    public static IntegerArgumentType integer() {
        return new IntegerArgumentType();
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        return reader.readInt();
    }
}
