// Stand-in for Brigadier's CommandSyntaxException: a message plus where in the input it arose.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(StringReader reader, String message) {
        super(message);
        this.message = () -> message;
        this.input = reader.getString();
        this.cursor = reader.getCursor();
    }

    public Message getRawMessage() {
        return message;
    }

    // Up to 10 characters before the cursor, then the marker.
    public String getContext() {
        return (cursor > 10 ? "..." + input.substring(cursor - 10, cursor) : input.substring(0, cursor)) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        return message.getString() + " at position " + cursor + ": " + getContext();
    }
}
