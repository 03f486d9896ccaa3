// Stand-in for Minecraft's TextColor: a named colour.
package net.minecraft.network.chat;

/**
 * Holds only a name; the game's TextColor also holds an RGB value.
 */
public record TextColor(String name) {
}
