/*
 * Runs after every living entity's custom death loot has dropped. It adds one dried ghast item
 * when the dying entity is a happy ghast whose moisture is zero or below and the mod is enabled.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class HappyGhastDeathLootMixin {
	@Inject(method = "dropCustomDeathLoot", at = @At("TAIL"))
	private void happyGhastsPlus$dropDriedGhastOnDeath(
			ServerLevel level,
			DamageSource damageSource,
			boolean killedByPlayer,
			CallbackInfo ci) {
		if (!HappyGhastsConfig.get().enabled) {
			return;
		}

		// The mixin targets all living entities, so everything other than happy ghasts is filtered
		// out here.
		if (!((Object) this instanceof HappyGhast happyGhast)) {
			return;
		}

		// A check of at most zero rather than equal to zero also counts any negative moisture as
		// dried out.
		if (((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture() <= 0.0F) {
			happyGhast.spawnAtLocation(level, Items.DRIED_GHAST);
		}
	}
}
