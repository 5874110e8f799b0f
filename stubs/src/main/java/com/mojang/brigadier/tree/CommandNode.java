package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's CommandNode: one word of a command tree, with its children, requirement and action. */
public abstract class CommandNode<S> {
    private final String name;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private final Command<S> command;
    private final Predicate<S> requirement;

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    public void addChild(CommandNode<S> node) {
        children.add(node);
    }

    /** Reads this node's word; false when the input does not match it. */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments);
}
