// Stand-in for Minecraft's ServerPlayer: an online player with a name, an offline-mode UUID, a pose and
// an operator flag; its chat prints as [NAME] text.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    public double x, y, z;
    public float yRot, xRot;
    /** Opped players have gamemaster level. */
    public boolean op;

    public ServerPlayer(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Always the overworld, unlike Minecraft, which returns the level the player is in.
     */
    public Level level() {
        return server.overworld();
    }

    /**
     * Prints to the server console instead of sending a packet to the player's client as Minecraft
     * does.
     */
    public void sendSystemMessage(Component message) {
        server.print("[" + name + "] " + message.getString());
    }
}
