// Stand-in for Minecraft's InteractionResult: the outcome of using something.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS;

    public boolean consumesAction() { return this == SUCCESS; }
}
