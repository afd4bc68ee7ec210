/*
 * Forces riders of a Happy Ghast into the standing pose while sneak works as the descend key.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Keeps Happy Ghast riders standing while sneak is used as descend input.
@Mixin(Player.class)
public abstract class HappyGhastRidePoseMixin {
	/**
	 * Runs after getDesiredPose has chosen a pose and replaces it, so a sneaking rider never
	 * switches to crouching.
	 */
	@Inject(method = "getDesiredPose", at = @At("RETURN"), cancellable = true)
	private void happyGhastsPlus$keepRiderStanding(CallbackInfoReturnable<Pose> cir) {
		Player player = (Player) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		// With sneak and sprint swapped, sneak no longer descends, so the normal pose is kept.
		if (!config.enabled || !config.sneakDescendsHappyGhast || config.reverseSneakAndSprint) {
			return;
		}

		if (player.getVehicle() instanceof HappyGhast) {
			cir.setReturnValue(Pose.STANDING);
		}
	}
}
