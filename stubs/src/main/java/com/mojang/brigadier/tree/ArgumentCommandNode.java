package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentCommandNode: a node that parses a named argument. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    /**
     * Brigadier's node lets a parse error propagate and keeps an argument that read nothing, but
     * this stub returns false for both.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        try {
            T value = type.parse(reader);
            if (reader.getCursor() == start) {
                return false;
            }
            arguments.put(getName(), value);
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
