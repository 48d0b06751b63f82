// Stand-in for Minecraft's Permission: one named permission.
package net.minecraft.server.permissions;

public record Permission(String name) {
}
