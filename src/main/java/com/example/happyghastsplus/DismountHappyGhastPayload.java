/*
 * A client-to-server request with no fields. HappyGhasts registers it for play C2S, and its
 * receiver calls stopRiding only when the sender's vehicle is a HappyGhast. The unit codec writes
 * no bytes and decodes to one shared instance.
 */
package com.example.happyghastsplus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DismountHappyGhastPayload() implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<DismountHappyGhastPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("happy-ghasts", "dismount_happy_ghast"));
	public static final StreamCodec<RegistryFriendlyByteBuf, DismountHappyGhastPayload> CODEC = StreamCodec.unit(new DismountHappyGhastPayload());

	@Override
	public CustomPacketPayload.Type<DismountHappyGhastPayload> type() {
		return TYPE;
	}
}
