// Stand-in for Brigadier's command dispatcher: keeps the registered literal trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String typed, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : typed.trim().split(" +")) {
            node = node.getChildren().get(word);
            if (node == null || !node.getRequirement().test(source)) {
                // Unknown words and unmet requirements throw IllegalArgumentException in this
                // stub, where Brigadier throws its checked CommandSyntaxException.
                throw new IllegalArgumentException("Unknown or forbidden command at '" + word + "'");
            }
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Incomplete command: " + typed);
        }
        return node.getCommand().applyAsInt(new CommandContext<>(source));
    }
}
