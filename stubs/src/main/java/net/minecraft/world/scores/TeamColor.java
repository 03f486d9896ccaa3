// Stand-in for Minecraft's team colours.
package net.minecraft.world.scores;

import net.minecraft.network.chat.TextColor;

public enum TeamColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    public TextColor textColor() {
        return new TextColor(name());
    }
}
