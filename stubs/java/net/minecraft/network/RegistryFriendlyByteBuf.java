// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play-phase payloads are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
