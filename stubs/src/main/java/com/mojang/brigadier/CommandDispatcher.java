// Stand-in for Mojang's brigadier CommandDispatcher: parses a whole command line against the
// registered trees, then runs the command it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Spaces around and between words are stripped here, while brigadier expects exactly one
        // space between arguments.
        Command<S> command = find(roots, input.strip(), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        // Tries the children in registration order and falls back to the next child on failure,
        // whereas brigadier tries only the literal child when one matches the word.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) {
                continue;
            }
            RequiredArgumentBuilder<?, ?> argument = node instanceof RequiredArgumentBuilder<?, ?> required ? required : null;
            int space = input.indexOf(' ');
            int end = space < 0 || (argument != null && argument.getType().greedy()) ? input.length() : space;
            String word = input.substring(0, end);
            String rest = input.substring(end).strip();
            try {
                if (argument == null ? !((LiteralArgumentBuilder<S>) node).getLiteral().equals(word) : word.isEmpty()) {
                    continue;
                }
                if (argument != null) {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                }
                if (!rest.isEmpty()) {
                    return find(node.getArguments(), rest, source, arguments);
                }
                if (node.getCommand() != null) {
                    return node.getCommand();
                }
            } catch (CommandSyntaxException error) {
                failure = error;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command");
    }
}
