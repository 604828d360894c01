// Stand-in for Brigadier's CommandDispatcher: only what the mod and the console call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new CommandNode<>("", null);

    // A literal already registered under the same name is merged into.
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return (LiteralCommandNode<S>) root.addChild(command.build());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip(); // the space after the previous node
            int start = reader.getCursor();
            List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
            children.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode))); // literals first
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = null;
            // The first usable child that parses is taken and the rest are never tried. Brigadier
            // instead parses every relevant child and keeps the best result.
            for (CommandNode<S> child : children) {
                if (!child.canUse(source)) continue;
                try {
                    Object value = child.parse(reader);
                    if (value != null && (!reader.canRead() || reader.peek() == ' ')) {
                        if (!(child instanceof LiteralCommandNode)) arguments.put(child.getName(), value);
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
                reader.setCursor(start);
            }
            if (next == null) {
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException(reader, node == root ? UNKNOWN : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(reader, UNKNOWN);
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
