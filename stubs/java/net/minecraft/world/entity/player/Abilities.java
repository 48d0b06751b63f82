// Stand-in for Minecraft's Abilities: what the player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
}
