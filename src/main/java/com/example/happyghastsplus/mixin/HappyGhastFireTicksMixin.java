/*
 * After every happy ghast tick, puts out its fire unless the mod or this option is off, the ghast
 * is in lava, or tracked moisture says it is not fire immune.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HappyGhast.class)
public class HappyGhastFireTicksMixin {
	/**
	 * Injecting at TAIL clears fire only after the rest of the tick has run.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void happyGhastsPlus$clearLingeringFire(CallbackInfo ci) {
		// Casting through Object is needed because the mixin class is not a HappyGhast subtype
		// when compiled.
		HappyGhast ghast = (HappyGhast) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || !config.clearFireOutsideLava || ghast.isInLava()) {
			return;
		}

		// With moisture disabled, every ghast outside lava has its fire cleared.
		if (config.enableMoisture) {
			float moisture = ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture();
			if (!HappyGhastMoisture.isFireImmune(moisture, config)) {
				return;
			}
		}

		ghast.setRemainingFireTicks(0);
	}
}
