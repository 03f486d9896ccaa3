/*
 * Keeps each player's last position and view angles by UUID and compares every new call against
 * them. Movement over 0.1 blocks on any axis, or a turn over 1 degree, counts as activity for
 * AFKManager.
 */
package com.example.afkstatus;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class AFKActivityTracker {
    private static final Map<UUID, Snapshot> SNAPSHOTS = new ConcurrentHashMap<>();

    private AFKActivityTracker() {
    }

    public static void tick(ServerPlayer player) {
        UUID id = player.getUUID();
        // put stores the new snapshot and returns the old one, so the first call for a player only
        // seeds the map and reports nothing.
        Snapshot previous = SNAPSHOTS.put(id, new Snapshot(
                player.getX(),
                player.getY(),
                player.getZ(),
                player.getYRot(),
                player.getXRot()
        ));

        if (previous == null) {
            return;
        }

        if (Math.abs(player.getX() - previous.x) > 0.1
                || Math.abs(player.getY() - previous.y) > 0.1
                || Math.abs(player.getZ() - previous.z) > 0.1
                || Math.abs(player.getYRot() - previous.yaw) > 1.0F
                || Math.abs(player.getXRot() - previous.pitch) > 1.0F) {
            AFKManager.updateLastActivity(player);
        }
    }

    public static void remove(ServerPlayer player) {
        SNAPSHOTS.remove(player.getUUID());
    }

    private record Snapshot(double x, double y, double z, float yaw, float pitch) {
    }
}
