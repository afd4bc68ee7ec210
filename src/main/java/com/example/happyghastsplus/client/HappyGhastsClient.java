/*
 * Client hooks that handle the sprint key while riding a happy ghast and play ghast sounds when
 * the server sends a shoot payload. Each tick either drains sprint clicks, holds sprinting, or
 * sends a dismount request, depending on the config.
 */
package com.example.happyghastsplus.client;

import com.example.happyghastsplus.DismountHappyGhastPayload;
import com.example.happyghastsplus.HappyGhastsConfig;
import com.example.happyghastsplus.PlayHappyGhastShootPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

@Environment(EnvType.CLIENT)
public class HappyGhastsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			LocalPlayer player = client.player;
			if (player == null || !(player.getVehicle() instanceof HappyGhast)) {
				// Sprint presses made off the ghast must not dismount the rider once mounted.
				while (client.options.keySprint.consumeClick()) {
				}
				return;
			}

			HappyGhastsConfig.Values config = HappyGhastsConfig.get();
			if (!config.enabled || !config.sneakDescendsHappyGhast) {
				return;
			}

			if (config.reverseSneakAndSprint) {
				// Reversed mode sets the player sprinting on every tick the key is held instead of
				// sending a dismount.
				if (client.options.keySprint.isDown()) {
					player.setSprinting(true);
				}
			} else {
				// Each queued press is consumed once, so two presses within one tick send two
				// dismount payloads.
				while (client.options.keySprint.consumeClick()) {
					ClientPlayNetworking.send(new DismountHappyGhastPayload());
				}
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(PlayHappyGhastShootPayload.TYPE, (payload, context) -> {
			if (!HappyGhastsConfig.get().enabled) {
				return;
			}
			// The vehicle is read when the payload arrives, so a rider who has already left the
			// ghast hears nothing.
			Entity vehicle = context.player().getVehicle();
			if (vehicle instanceof HappyGhast happyGhast) {
				// Pitch falls between 0.95 and 1.05; for example, a random 0.5 gives 1.0.
				float warnPitch = 0.95F + (happyGhast.getRandom().nextFloat() * 0.1F);
				happyGhast.level().playLocalSound(happyGhast, SoundEvents.GHAST_WARN, SoundSource.HOSTILE, 8.0F,
						warnPitch);
				happyGhast.level().playLocalSound(happyGhast, SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 8.0F, 1.0F);
			}
		});
	}
}
