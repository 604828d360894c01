// Stand-in for Brigadier's StringReader: a cursor over command input for the argument types.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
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

    public int readInt() throws CommandSyntaxException {
        return readNumber("integer", Integer::parseInt);
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber("float", Float::parseFloat);
    }

    private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(peek()) >= 0) cursor++;
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw new CommandSyntaxException(this, "Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(this, "Invalid " + kind + " '" + number + "'");
        }
    }

    // A "quoted" string with \ escapes, or an unquoted word.
    public String readString() throws CommandSyntaxException {
        // Only a double quote opens a quoted string here, and a backslash passes any following
        // character through. Brigadier also accepts single quotes and rejects escapes of anything
        // but a quote or a backslash.
        if (canRead() && peek() == '"') {
            cursor++;
            StringBuilder result = new StringBuilder();
            while (canRead()) {
                char c = string.charAt(cursor++);
                if (c == '"') return result.toString();
                result.append(c == '\\' && canRead() ? string.charAt(cursor++) : c);
            }
            throw new CommandSyntaxException(this, "Unclosed quoted string");
        }
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) cursor++;
        return string.substring(start, cursor);
    }
}
