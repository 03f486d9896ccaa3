// Stand-in for Minecraft's player connection: here only disconnect.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Removes the player at once and sends nothing to a client, unlike Minecraft, which sends a
     * disconnect packet.
     */
    public void disconnect(Component reason) {
        MinecraftServer server = player.level().getServer();
        server.print(player.getName().getString() + " lost connection: " + reason.getString());
        server.getPlayerList().getPlayers().remove(player);
    }
}
