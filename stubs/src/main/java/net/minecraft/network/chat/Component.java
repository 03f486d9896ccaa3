// Stand-in for Minecraft's Component: a chat text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** Its own text followed by its siblings'. */
    String getString();

    MutableComponent copy();
}
