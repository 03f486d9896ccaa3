// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public List<String> suggest(CommandContext<S> context, String word) {
        // Case-sensitive here; Brigadier compares in lower case when suggesting literals.
        return literal.startsWith(word) ? List.of(literal) : List.of();
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
