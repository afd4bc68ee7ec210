/*
 * Mod entry point that registers the two payload types with their codecs and directions. It also
 * registers the server receiver for dismount requests and an item-use hook through which a mounted
 * player fires.
 */
package com.example.happyghastsplus;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

public class HappyGhasts implements ModInitializer {
	@Override
	public void onInitialize() {
		PayloadTypeRegistry.playC2S().register(DismountHappyGhastPayload.TYPE, DismountHappyGhastPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(PlayHappyGhastShootPayload.TYPE, PlayHappyGhastShootPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(DismountHappyGhastPayload.TYPE, (payload, context) -> {
			if (context.player().getVehicle() instanceof HappyGhast) {
				context.player().stopRiding();
			}
		});

		// The controlling rider fires by using an item while riding.
		UseItemCallback.EVENT.register((player, level, hand) -> {
			// The checks short-circuit, so firing is tried only on the server and only for a
			// HappyGhast rider. The cast needs HappyGhastEnergyAccess merged into HappyGhast at
			// load. A false result gives PASS, so normal item use goes on.
			if (player instanceof ServerPlayer serverPlayer
				&& player.getVehicle() instanceof HappyGhast happyGhast
				&& ((HappyGhastEnergyAccess) happyGhast).happyGhastsPlus$fireFireball(serverPlayer)) {
				ServerPlayNetworking.send(serverPlayer, new PlayHappyGhastShootPayload());
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		});
	}
}
