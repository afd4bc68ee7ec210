// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer a payload codec writes to and reads from.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
