// Stand-in for Brigadier's CommandDispatcher: parses a command line word by word over the registered tree,
// runs it, and completes its last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here; Brigadier's register returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Runs a line (without its slash) and returns the command's result. An unknown word, a bad value or a
     * line that ends on a node without executes throws IllegalArgumentException with the message.
     */
    public int execute(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        // Split at spaces only; Brigadier reads with a StringReader, where a quoted string stays
        // one argument.
        for (String word : line.trim().split(" +")) {
            node = node.child(word, context);
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + line);
        return node.getCommand().run(context);
    }

    /** What completes the last word of a partial line: matching literals and what suggests offers. */
    public List<String> complete(String partial, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = partial.split(" ", -1);
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            node = node.child(words[i], context);
        }
        String last = words[words.length - 1];
        List<String> out = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.children(source)) {
            out.addAll(child.suggest(context, last));
        }
        return out;
    }
}
