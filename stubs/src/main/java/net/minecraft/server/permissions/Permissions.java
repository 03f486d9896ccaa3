// Stand-in for Minecraft's permission constants: gamemaster is the level of commands such as /afk time.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {
    }
}
