// Stand-in for Minecraft's Permissions: the permissions the game checks.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster");

}
