// Stand-in for Brigadier's ArgumentType: parses one word, or throws IllegalArgumentException saying why not.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads from a StringReader and throws CommandSyntaxException; this one
     * takes a whole word.
     */
    T parse(String word);
}
