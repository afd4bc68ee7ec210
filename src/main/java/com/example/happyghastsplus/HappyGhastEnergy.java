package com.example.happyghastsplus;

public final class HappyGhastEnergy {
	private HappyGhastEnergy() {
	}

	// Full opacity while the gauge stays after dismounting, then a linear fade to nothing.
	public static float calculateDismountAlpha(long elapsedMs, long stayMs, long fadeMs) {
		if (elapsedMs <= stayMs) {
			return 1.0F;
		}
		if (fadeMs <= 0L) {
			return 0.0F;
		}
		return Math.clamp(1.0F - (float) (elapsedMs - stayMs) / fadeMs, 0.0F, 1.0F);
	}

	public static int calculateExplosionPower(int basePower, int overfeed, HappyGhastsConfig.Values config) {
		int power = (int) Math.round(basePower + overfeed * config.fireballOverfeedPowerBonus);
		return Math.min(power, config.maxFireballExplosionPower);
	}
}
