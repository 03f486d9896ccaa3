// Stand-in for Minecraft's permission set: what CommandSourceStack.permissions() returns.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(int required) {
        return level >= required;
    }
}
