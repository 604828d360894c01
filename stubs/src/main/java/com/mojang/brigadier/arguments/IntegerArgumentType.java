// Stand-in for Brigadier's IntegerArgumentType: a bounded integer.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        // Returns a lambda, where Brigadier returns an IntegerArgumentType instance.
        return reader -> {
            int start = reader.getCursor();
            int result = reader.readInt();
            if (result < min || result > max) {
                reader.setCursor(start);
                throw new CommandSyntaxException(reader, "Integer must not be "
                    + (result < min ? "less than " + min : "more than " + max) + ", found " + result);
            }
            return result;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
