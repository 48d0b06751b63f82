// Stand-in for Minecraft's Difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public String getKey() { return name().toLowerCase(java.util.Locale.ROOT); }
}
