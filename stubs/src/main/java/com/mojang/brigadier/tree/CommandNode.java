// Stand-in for Brigadier's command tree node: a literal (no type) or an argument (with a type).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public void setCommand(Command<S> command) {
        this.command = command;
    }

    public void setRequirement(Predicate<S> requirement) {
        this.requirement = requirement;
    }

    // A source that fails the requirement does not see the node.
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    // Adds the child, or merges it into the existing one of that name; returns the node kept.
    public CommandNode<S> addChild(CommandNode<S> child) {
        CommandNode<S> existing = children.putIfAbsent(child.name, child);
        if (existing == null) return child;
        if (child.command != null) existing.command = child.command;
        for (CommandNode<S> grandchild : child.children.values()) existing.addChild(grandchild);
        return existing;
    }

    // Reads this node's value; a literal gives its name, or null when the input does not go on with it.
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        if (!reader.getString().startsWith(name, reader.getCursor())) return null;
        reader.setCursor(reader.getCursor() + name.length());
        return name;
    }
}
