/*
 * Overrides the player's check for wanting to leave its vehicle, answering false while riding a
 * happy ghast so that sneaking can serve to descend instead of dismounting.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class HappyGhastDismountMixin {
	@Inject(method = "wantsToStopRiding", at = @At("HEAD"), cancellable = true)
	private void happyGhastsPlus$keepSneakForDescending(CallbackInfoReturnable<Boolean> cir) {
		Player player = (Player) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		// When any of these conditions holds, including reverseSneakAndSprint being set, the
		// vanilla dismount answer is kept.
		if (!config.enabled
				|| !config.sneakDescendsHappyGhast
				|| config.reverseSneakAndSprint
				|| !(player.getVehicle() instanceof HappyGhast)) {
			return;
		}

		// Sneaking is used to descend, so it must not dismount the rider
		cir.setReturnValue(false);
	}
}
