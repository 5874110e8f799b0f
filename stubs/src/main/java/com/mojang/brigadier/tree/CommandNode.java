package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's CommandNode: one word of a command tree, with its children, requirement and action. */
public abstract class CommandNode<S> {
    private final String name;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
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

    /** Literals come before arguments, as Brigadier tries them. */
    public Collection<CommandNode<S>> getChildren() {
        List<CommandNode<S>> ordered = new ArrayList<>();
        children.values().stream().filter(LiteralCommandNode.class::isInstance).forEach(ordered::add);
        children.values().stream().filter(child -> !(child instanceof LiteralCommandNode)).forEach(ordered::add);
        return ordered;
    }

    /** A child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        node.children.values().forEach(existing::addChild);
    }

    /** Reads this node's word; false when the input does not match it. */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments);
}
