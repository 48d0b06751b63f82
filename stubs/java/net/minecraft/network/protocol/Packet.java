// Stand-in for Minecraft's Packet: marker type of what a connection sends besides custom payloads.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
