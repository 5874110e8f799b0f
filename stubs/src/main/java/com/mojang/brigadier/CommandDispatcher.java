package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a command line by
 * walking literal and argument nodes (space separated), skipping nodes whose requirement fails.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(root, new StringReader(input), source, arguments);
        if (node == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The node that ends the input and has a command, trying each usable child in turn, or null. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) {
            return node.getCommand() != null ? node : null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            if (!child.parse(reader, childArguments) || reader.canRead() && reader.peek() != ' ') {
                continue;
            }
            CommandNode<S> end = walk(child, reader, source, childArguments);
            if (end != null) {
                arguments.putAll(childArguments);
                return end;
            }
        }
        return null;
    }
}
