// Stand-in for Minecraft's Style: here only a text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(ChatFormatting formatting) {
        return new Style(new TextColor(formatting.name()));
    }

    public Style withColor(TextColor textColor) {
        return new Style(textColor);
    }
}
