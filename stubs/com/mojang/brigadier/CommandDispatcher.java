// Stand-in for Brigadier's command dispatcher: keeps the registered literal trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public int execute(String typed, S source) {
        Map<String, LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : typed.trim().split(" +")) {
            node = children.get(word);
            if (node == null || !node.getRequirement().test(source)) {
                throw new IllegalArgumentException("Unknown or forbidden command at '" + word + "'");
            }
            children = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Incomplete command: " + typed);
        }
        return node.getCommand().applyAsInt(new CommandContext<>(source));
    }
}
