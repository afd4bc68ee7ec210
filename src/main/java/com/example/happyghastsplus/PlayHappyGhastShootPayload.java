/*
 * A server-to-client notice with no fields, which HappyGhasts sends to a rider right after that
 * rider's fireball is fired. Like the dismount payload, its unit codec writes no bytes and decodes
 * to one shared instance.
 */
package com.example.happyghastsplus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayHappyGhastShootPayload() implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<PlayHappyGhastShootPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("happy-ghasts", "play_happy_ghast_shoot"));
	public static final StreamCodec<RegistryFriendlyByteBuf, PlayHappyGhastShootPayload> CODEC = StreamCodec.unit(new PlayHappyGhastShootPayload());

	@Override
	public CustomPacketPayload.Type<PlayHappyGhastShootPayload> type() {
		return TYPE;
	}
}
