// Stand-in for Brigadier's FloatArgumentType: a bounded float.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType {
    public static ArgumentType<Float> floatArg(float min, float max) {
        // Returns a lambda, where Brigadier returns a FloatArgumentType instance.
        return reader -> {
            int start = reader.getCursor();
            float result = reader.readFloat();
            if (result < min || result > max) {
                reader.setCursor(start);
                throw new CommandSyntaxException(reader, "Float must not be "
                    + (result < min ? "less than " + min : "more than " + max) + ", found " + result);
            }
            return result;
        };
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
