/*
 * Before each happy ghast tick on the server, this pushes configured max health and
 * moisture-scaled movement and flying speeds into the ghast's attribute base values. The config is
 * read fresh every tick, so edits take effect on the next tick. Three per-instance fields remember
 * the last value written, so an attribute is reset only when its target changes. Client-side
 * ghasts and a disabled config are skipped entirely.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HappyGhast.class)
public abstract class HappyGhastConfiguredAttributesMixin {
	// NaN means nothing has been applied yet, so the first tick always sets the attribute
	@Unique
	private double happyGhastsPlus$appliedMaxHealth = Double.NaN;

	@Unique
	private double happyGhastsPlus$appliedMovementSpeed = Double.NaN;

	@Unique
	private double happyGhastsPlus$appliedFlyingSpeed = Double.NaN;

	@Inject(method = "tick", at = @At("HEAD"))
	private void happyGhastsPlus$applyConfiguredAttributes(CallbackInfo ci) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		// Attributes are set only on the server, and turning the mod off leaves whatever values
		// were last applied.
		if (ghast.level().isClientSide() || !config.enabled) {
			return;
		}

		float moisture = ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture();
		// With moisture disabled the multiplier is 1, so the targets equal the config values;
		// otherwise, for example, a multiplier of 0.5 with movementSpeed 0.1 gives a target of
		// 0.05.
		double speedMultiplier = config.enableMoisture
				? HappyGhastMoisture.getSpeedMultiplier(moisture)
				: 1.0D;
		double targetMovementSpeed = config.movementSpeed * speedMultiplier;
		double targetFlyingSpeed = config.flyingSpeed * speedMultiplier;

		// Double.compare treats the NaN start value as different from any real target, so the
		// first tick always writes.
		if (Double.compare(happyGhastsPlus$appliedMaxHealth, config.maxHealth) != 0) {
			AttributeInstance maxHealth = ghast.getAttribute(Attributes.MAX_HEALTH);
			if (maxHealth != null) {
				maxHealth.setBaseValue(config.maxHealth);
				// Lowering the max leaves current health above it, so health is clamped; for
				// example, health 20 with a new max of 10 becomes 10.
				ghast.setHealth(Math.min(ghast.getHealth(), ghast.getMaxHealth()));
			}
			// The value is recorded even when the attribute is absent, so the lookup is not
			// retried every tick.
			happyGhastsPlus$appliedMaxHealth = config.maxHealth;
		}

		if (Double.compare(happyGhastsPlus$appliedMovementSpeed, targetMovementSpeed) != 0) {
			AttributeInstance movementSpeed = ghast.getAttribute(Attributes.MOVEMENT_SPEED);
			if (movementSpeed != null) {
				movementSpeed.setBaseValue(targetMovementSpeed);
			}
			happyGhastsPlus$appliedMovementSpeed = targetMovementSpeed;
		}

		if (Double.compare(happyGhastsPlus$appliedFlyingSpeed, targetFlyingSpeed) != 0) {
			AttributeInstance flyingSpeed = ghast.getAttribute(Attributes.FLYING_SPEED);
			if (flyingSpeed != null) {
				flyingSpeed.setBaseValue(targetFlyingSpeed);
			}
			happyGhastsPlus$appliedFlyingSpeed = targetFlyingSpeed;
		}
	}
}
