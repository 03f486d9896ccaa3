// Stand-in for Minecraft's Player: what PlayerTickEvent hands out; ServerPlayer extends it.
package net.minecraft.world.entity.player;

/**
 * Empty here; Minecraft's Player carries the inventory, abilities and game profile.
 */
public class Player {
}
