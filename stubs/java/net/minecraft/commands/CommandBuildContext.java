// Stand-in for Minecraft's CommandBuildContext: registry access given to command registration (unused, passed as null).
package net.minecraft.commands;

public interface CommandBuildContext {
}
