/*
 * Replaces the Happy Ghast's ridden-input calculation so the rider's look pitch, jump and a
 * configurable descend key decide a strafe/up/forward vector, which is then scaled by the ghast's
 * flying speed. getRiddenInput calls the descend check and also reads the ghast's moisture through
 * the access interface, returning a zero vector when the moisture speed multiplier is zero or
 * below.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;

// Adds descending to Happy Ghast riding and stops movement when the moisture speed multiplier reaches zero.
@Mixin(HappyGhast.class)
public abstract class HappyGhastRideControlsMixin {
	@Overwrite
	protected Vec3 getRiddenInput(Player controller, Vec3 selfInput) {
		float strafe = controller.xxa;
		float forward = 0.0F;
		float up = 0.0F;
		if (controller.zza != 0.0F) {
			// Pitch is in degrees and converted to radians; at pitch 0 forward is 1 and up 0, at
			// pitch 90 (looking down) forward is 0 and up is -1.
			float forwardLook = Mth.cos(controller.getXRot() * ((float) Math.PI / 180F));
			float upLook = -Mth.sin(controller.getXRot() * ((float) Math.PI / 180F));
			// Backward input flips and halves the look vector, so at pitch 0 forward becomes -0.5.
			if (controller.zza < 0.0F) {
				forwardLook *= -0.5F;
				upLook *= -0.5F;
			}

			up = upLook;
			forward = forwardLook;
		}

		// Jump and descend can both be active, in which case +0.5 and -0.5 cancel to no vertical
		// change.
		if (controller.isJumping()) {
			up += 0.5F;
		}

		if (happyGhastsPlus$isDescendActive(controller)) {
			up -= 0.5F;
		}

		HappyGhast ghast = (HappyGhast) (Object) this;
		// The multiplier only works as a stop switch here; any positive value leaves the vector
		// unscaled.
		float speedMultiplier = 1.0F;
		if (HappyGhastsConfig.get().enabled && HappyGhastsConfig.get().enableMoisture) {
			float moisture = ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture();
			speedMultiplier = HappyGhastMoisture.getSpeedMultiplier(moisture);
		}

		if (speedMultiplier <= 0F) {
			return Vec3.ZERO;
		}

		// Movement is scaled by the ghast's FLYING_SPEED attribute.
		return new Vec3(strafe, up, forward).scale(3.9F * ghast.getAttributeValue(Attributes.FLYING_SPEED));
	}

	/**
	 * Decides descend from sneak, or from sprint when the two are swapped in config, and returns
	 * false whenever the feature is disabled.
	 */
	@Unique
	private static boolean happyGhastsPlus$isDescendActive(Player controller) {
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || !config.sneakDescendsHappyGhast) {
			return false;
		}

		if (config.reverseSneakAndSprint) {
			if (controller.isSprinting()) {
				return true;
			}

			// On the server, the last client input is also checked, and a null input counts as not
			// pressed.
			if (controller instanceof ServerPlayer serverPlayer) {
				Input input = serverPlayer.getLastClientInput();
				return input != null && input.sprint();
			}

			return false;
		}

		if (controller.isShiftKeyDown() || controller.isCrouching()) {
			return true;
		}

		if (controller instanceof ServerPlayer serverPlayer) {
			Input input = serverPlayer.getLastClientInput();
			return input != null && input.shift();
		}

		return false;
	}
}
