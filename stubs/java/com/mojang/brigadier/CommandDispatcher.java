// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Appends and returns nothing, unlike Brigadier, which returns the built node and merges roots
     * of the same name.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Parses {@code input} (without the leading slash) for {@code source} and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(null, roots, reader, source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> parse(ArgumentBuilder<S, ?> node, List<ArgumentBuilder<S, ?>> children, StringReader reader,
            S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node != null && node.getCommand() != null) return node.getCommand();
            throw error("Unknown or incomplete command", reader);
        }
        if (node != null) {
            if (reader.peek() != ' ') {
                throw error("Expected whitespace to end one argument, but found trailing data", reader);
            }
            reader.skip();
        }
        CommandSyntaxException failure = null;
        int start = reader.getCursor();
        // The first child in registration order whose rest of the line parses wins, whereas
        // Brigadier parses all relevant children and keeps the best result.
        for (ArgumentBuilder<S, ?> child : children) {
            // Nodes the source may not use are invisible, as if they did not exist.
            if (!child.getRequirement().test(source)) continue;
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                if (child.parse(reader, attempt)) {
                    Command<S> command = parse(child, child.getChildren(), reader, source, attempt);
                    arguments.putAll(attempt);
                    return command;
                }
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e.getMessage().contains("<--[HERE]") ? e : error(e.getMessage(), reader);
            }
            reader.setCursor(start);
        }
        if (failure != null) throw failure;
        throw error(node != null && node.getCommand() != null ? "Incorrect argument for command"
                : "Unknown or incomplete command", reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        String before = reader.getString().substring(0, reader.getCursor());
        return new CommandSyntaxException(message + ": " + before + "<--[HERE]");
    }
}
