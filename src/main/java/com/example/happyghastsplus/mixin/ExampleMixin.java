/*
 * Changes how happy ghasts take damage and healing, and only when the config's master switch is
 * on; every other living entity passes through untouched. Two argument rewrites at the head of
 * hurtServer and heal multiply the incoming amount by a factor from the ghast's moisture. A
 * separate head injection on hurtServer cancels the hit for five fire-related damage types.
 * Moisture only affects fire immunity when the moisture feature is enabled.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class ExampleMixin {
	@ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
	private float happyGhastsPlus$modifyMoistureDamage(float amount) {
		// The cast through Object lets the mixin treat itself as the entity it is applied to.
		LivingEntity entity = (LivingEntity) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		if (!config.enabled || !config.enableMoisture || !(entity instanceof HappyGhast happyGhast)) {
			return amount;
		}

		float moisture = ((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture();
		// The rewritten argument is what the rest of hurtServer sees, so a multiplier of 1.5 turns
		// 4 damage into 6.
		return amount * HappyGhastMoisture.getDamageTakenMultiplier(moisture);
	}

	@ModifyVariable(method = "heal", at = @At("HEAD"), argsOnly = true)
	private float happyGhastsPlus$modifyMoistureHealing(float amount) {
		LivingEntity entity = (LivingEntity) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		if (!config.enabled || !config.enableMoisture || !(entity instanceof HappyGhast happyGhast)) {
			return amount;
		}

		float moisture = ((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture();
		// As with damage, a multiplier of 0.5 turns 4 healing into 2 before heal proceeds.
		return amount * HappyGhastMoisture.getHealingMultiplier(moisture, config);
	}

	@Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
	private void happyGhastsPlus$ignoreEnvironmentalFire(
			ServerLevel level,
			DamageSource source,
			float amount,
			CallbackInfoReturnable<Boolean> cir) {
		LivingEntity entity = (LivingEntity) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		if (!config.enabled || !config.fireImmune || !(entity instanceof HappyGhast happyGhast)) {
			return;
		}

		// Without moisture, fireImmune alone grants immunity; with moisture, the ghast's current
		// moisture must also pass isFireImmune.
		if (config.enableMoisture) {
			float moisture = ((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture();
			if (!HappyGhastMoisture.isFireImmune(moisture, config)) {
				return;
			}
		}

		if (source.is(DamageTypes.IN_FIRE)
				|| source.is(DamageTypes.ON_FIRE)
				|| source.is(DamageTypes.LAVA)
				|| source.is(DamageTypes.HOT_FLOOR)
				|| source.is(DamageTypes.CAMPFIRE)) {
			// Returning false ends hurtServer before any damage applies; damage types other than
			// these five still go through.
			cir.setReturnValue(false);
		}
	}
}
