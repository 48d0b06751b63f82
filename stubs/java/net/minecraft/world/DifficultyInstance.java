// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place (nothing here reads it).
package net.minecraft.world;

public class DifficultyInstance {
}
