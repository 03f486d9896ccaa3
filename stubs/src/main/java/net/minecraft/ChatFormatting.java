// Stand-in for Minecraft's ChatFormatting (the game is served by no registry here): the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD, YELLOW, WHITE, GRAY
}
