// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console, and where
// its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** The console has every permission; a player has gamemaster level while opped. */
    public PermissionSet permissions() {
        return new PermissionSet(player == null || player.op ? 4 : 0);
    }

    /** With broadcastToAdmins, also relayed to every other online operator and the server log. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (!broadcastToAdmins) return;
        String relayed = "[" + (player != null ? player.getName().getString() : "Server") + ": " + text.getString() + "]";
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && other.op) other.sendSystemMessage(Component.literal(relayed));
        }
        if (player != null) server.print(relayed);
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.print(message.getString());
    }
}
