// Stand-in for Minecraft's ClientInput: the movement keys held this tick.
package net.minecraft.client.player;

public class ClientInput {
    public KeyPresses keyPresses = new KeyPresses(false);

    public record KeyPresses(boolean forward) {}
}
