// Stand-in for Brigadier's ArgumentBuilder: fills in a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final CommandNode<S> node;

    protected ArgumentBuilder(CommandNode<S> node) {
        this.node = node;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        node.addChild(argument.node);
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        node.setRequirement(requirement);
        return (T) this;
    }

    public T executes(Command<S> command) {
        node.setCommand(command);
        return (T) this;
    }

    /**
     * Returns the one node filled in so far, where Brigadier builds a fresh node on each call.
     */
    public CommandNode<S> build() {
        return node;
    }
}
