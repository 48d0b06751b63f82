// Stand-in for Minecraft's ClientPacketListener: the client's play connection (a handle passed to connection events).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
