// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree with its children, command and requirement.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /** What completes the word typed so far at this node. */
    public abstract List<String> suggest(CommandContext<S> context, String word);

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Applies to the whole node, wherever it stands in the chain. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The children whose requirement the source meets; the others are treated as absent. */
    public List<ArgumentBuilder<S, ?>> children(S source) {
        return arguments.stream().filter(a -> a.requirement.test(source)).toList();
    }

    /** The child that a word leads to: a matching literal wins over an argument, whose value goes into the context. */
    public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) {
        List<ArgumentBuilder<S, ?>> open = children(context.getSource());
        for (ArgumentBuilder<S, ?> a : open) {
            if (a instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return a;
        }
        // Only the first argument child is tried, and its parse error ends the line; Brigadier
        // tries every argument child and keeps the best parse.
        for (ArgumentBuilder<S, ?> a : open) {
            if (a instanceof RequiredArgumentBuilder<?, ?> argument) {
                context.putArgument(argument.getName(), argument.getType().parse(word));
                return a;
            }
        }
        throw new IllegalArgumentException("Unknown or incomplete command at '" + word + "'");
    }
}
