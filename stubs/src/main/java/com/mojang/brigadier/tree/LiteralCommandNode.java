// Stand-in for Brigadier's LiteralCommandNode: a node matching its own name.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String name) {
        super(name, null);
    }
}
