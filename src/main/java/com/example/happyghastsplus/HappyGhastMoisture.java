/*
 * Turns a moisture value, nominally 0 to 100, into display data (state band, icon tier, ARGB text
 * colour) and into gameplay factors for speed, damage taken, healing, depletion and fire immunity.
 * Each one-argument overload reads the shared config from HappyGhastsConfig.get() and passes it to
 * an overload taking explicit Values. That overload returns a neutral value when its enable flags
 * are off; otherwise it hands the config penalties to a pure calculate method. The calculate
 * methods interpolate linearly inside each band and meet at the band edges, so the multiplier
 * never jumps as moisture drains.
 */
package com.example.happyghastsplus;

public final class HappyGhastMoisture {
	/**
	 * Divisor that turns moisture into a 0..1 progress value for the text colour.
	 */
	public static final float MAX_MOISTURE = 100f;
	public static final float DEFAULT_MOISTURE = 100f;

	public static final float SNOWBALL_REPLENISH = 20f;
	public static final float WATER_BUCKET_REPLENISH = 100f;
	public static final float ICE_BLOCK_REPLENISH = 10f;
	public static final float WARPED_FUNGUS_REPLENISH = 5f;
	public static final float WATER_OR_RAIN_REPLENISH_PER_TICK = 0.25f;
	public static final float SNOW_REPLENISH_PER_TICK = 0.16666667f;
	public static final float FIRE_OR_LAVA_DEPLETION_PER_TICK = 0.4f;
	public static final float FIRE_IMMUNITY_MIN_MOISTURE = 5f;
	public static final float NETHER_DEPLETION_MULTIPLIER = 1.5f;

	/**
	 * Base drain rates per tick; the depletion getters return these unchanged outside the Nether
	 * and multiply them by the configured Nether factor inside it.
	 */
	public static final float BASE_ACTIVE_DEPLETION_PER_TICK = 0.004166667f;
	public static final float BASE_PASSIVE_DEPLETION_PER_TICK = 0.00027777778f;

	private HappyGhastMoisture() {
	}

	/**
	 * Lower bounds are inclusive, so 75 gives 0 and 60 gives 1; anything under 10, negatives
	 * included, gives 4.
	 */
	public static int getMoistureState(float moisture) {
		if (moisture >= 75f) {
			return 0;
		} else if (moisture >= 50f) {
			return 1;
		} else if (moisture >= 25f) {
			return 2;
		} else if (moisture >= 10f) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * Returns the top of the band the value falls in, e.g. 60 gives 75. Only zero or negative
	 * gives 0, so any small positive amount still shows the 10 tier.
	 */
	public static int getMoistureIconTier(float moisture) {
		if (moisture >= 75f) {
			return 100;
		} else if (moisture >= 50f) {
			return 75;
		} else if (moisture >= 25f) {
			return 50;
		} else if (moisture >= 10f) {
			return 25;
		} else if (moisture > 0f) {
			return 10;
		} else {
			return 0;
		}
	}

	public static int getMoistureTextColor(float moisture) {
		return getMoistureTextColor(moisture, 0xFF);
	}

	/**
	 * Above half, red fades from 255 to 85 while green and blue stay at 255 and 85. Below half,
	 * all three channels rise from (204,68,68) to meet (255,255,85) at 0.5, so the colour has no
	 * jump. For example, moisture 75 gives progress 0.75, factor 0.5, red 170, and 0xFFAAFF55 at
	 * full alpha.
	 */
	public static int getMoistureTextColor(float moisture, int alpha) {
		float progress = Math.clamp(moisture / MAX_MOISTURE, 0f, 1f);
		int red;
		int green;
		int blue;
		if (progress >= 0.5f) {
			float factor = (progress - 0.5f) * 2f;
			red = Math.round(255f - (factor * 170f));
			green = 255;
			blue = 85;
		} else {
			float factor = progress * 2f;
			red = Math.round(204f + (factor * 51f));
			green = Math.round(68f + (factor * 187f));
			blue = Math.round(68f + (factor * 17f));
		}
		// Clamping keeps alpha within the top byte, so it cannot spill into or overwrite the
		// colour channels.
		int clampedAlpha = Math.clamp(alpha, 0, 255);
		return (clampedAlpha << 24) | (red << 16) | (green << 8) | blue;
	}

	public static float getSpeedMultiplier(float moisture) {
		return getSpeedMultiplier(moisture, HappyGhastsConfig.get());
	}

	public static float getSpeedMultiplier(float moisture, HappyGhastsConfig.Values config) {
		if (!config.enableMoisture || !config.enableMoistureSpeedPenalty) {
			return 1f;
		}
		float penalty75to50 = (float) config.moistureSpeedPenalty75to50;
		float penalty50to25 = (float) config.moistureSpeedPenalty50to25;
		float penalty25to0 = (float) config.moistureSpeedPenalty25to0;
		return calculateSpeedMultiplier(moisture, penalty75to50, penalty50to25, penalty25to0);
	}

	/**
	 * Example with penalty75to50 = 0.2 and moisture 60: t = 15/25 = 0.6, giving 1 - 0.12 = 0.88.
	 * At moisture 50 the first band ends at 1 - penalty75to50, which is exactly where the second
	 * band starts.
	 */
	public static float calculateSpeedMultiplier(float moisture, float penalty75to50, float penalty50to25, float penalty25to0) {
		if (moisture >= 75f) {
			return 1f;
		}
		if (moisture >= 50f) {
			float t = (75f - moisture) / 25f;
			return 1f - (t * penalty75to50);
		}
		if (moisture >= 25f) {
			float t = (50f - moisture) / 25f;
			float start = 1f - penalty75to50;
			float end = 1f - penalty50to25;
			return start - (t * (start - end));
		}
		// Negative moisture is clamped so t tops out at 1 and the result stays at 1 -
		// penalty25to0.
		float clampedMoisture = Math.max(0f, moisture);
		float t = (25f - clampedMoisture) / 25f;
		float start = 1f - penalty50to25;
		float end = 1f - penalty25to0;
		return start - (t * (start - end));
	}

	public static float getDamageTakenMultiplier(float moisture) {
		return getDamageTakenMultiplier(moisture, HappyGhastsConfig.get());
	}

	public static float getDamageTakenMultiplier(float moisture, HappyGhastsConfig.Values config) {
		if (!config.enableMoisture || !config.enableMoistureDamagePenalty) {
			return 1f;
		}
		float penalty50to25 = (float) config.moistureDamagePenalty50to25;
		float penalty25to0 = (float) config.moistureDamagePenalty25to0;
		return calculateDamageTakenMultiplier(moisture, penalty50to25, penalty25to0);
	}

	/**
	 * Damage rises from 1 at moisture 50. With penalty50to25 = 0.5, moisture 40 gives t = 0.4 and
	 * a multiplier of 1.2.
	 */
	public static float calculateDamageTakenMultiplier(float moisture, float penalty50to25, float penalty25to0) {
		if (moisture >= 50f) {
			return 1f;
		}
		if (moisture >= 25f) {
			float t = (50f - moisture) / 25f;
			return 1f + (t * penalty50to25);
		}
		float clampedMoisture = Math.max(0f, moisture);
		float t = (25f - clampedMoisture) / 25f;
		float start = 1f + penalty50to25;
		float end = 1f + penalty25to0;
		return start + (t * (end - start));
	}

	public static float getHealingMultiplier(float moisture) {
		return getHealingMultiplier(moisture, HappyGhastsConfig.get());
	}

	public static float getHealingMultiplier(float moisture, HappyGhastsConfig.Values config) {
		if (!config.enableMoisture || !config.enableMoistureHealingModifier) {
			return 1f;
		}
		return calculateHealingMultiplier(moisture,
				(float) config.moistureHealingBonusOver75,
				(float) config.moistureHealingPenalty50to25,
				(float) config.moistureHealingPenalty25to10,
				(float) config.moistureHealingPenalty10to0);
	}

	public static float calculateHealingMultiplier(float moisture,
			float bonusOver75,
			float penalty50to25,
			float penalty25to10,
			float penalty10to0) {
		// The bonus needs strictly more than 75; exactly 75 returns the neutral 1.
		if (moisture > 75f) {
			return 1f + bonusOver75;
		}
		if (moisture >= 50f) {
			return 1f;
		}
		if (moisture >= 25f) {
			float t = (50f - moisture) / 25f;
			return 1f - (t * penalty50to25);
		}
		// This band spans only 15 points, hence the divisor. With penalty50to25 = 0.2 and
		// penalty25to10 = 0.4, moisture 10 reaches 0.6.
		if (moisture >= 10f) {
			float t = (25f - moisture) / 15f;
			float start = 1f - penalty50to25;
			float end = 1f - penalty25to10;
			return start - (t * (start - end));
		}
		// With penalty25to10 = 0.4 and penalty10to0 = 0.8, moisture 5 gives t = 0.5, start 0.6,
		// end 0.2, so the result is 0.4.
		float t = (10f - Math.max(0f, moisture)) / 10f;
		float start = 1f - penalty25to10;
		float end = 1f - penalty10to0;
		return start - (t * (start - end));
	}

	public static float getActiveDepletionPerTick(boolean inNether) {
		return getActiveDepletionPerTick(inNether, HappyGhastsConfig.get());
	}

	public static float getActiveDepletionPerTick(boolean inNether, HappyGhastsConfig.Values config) {
		float netherMultiplier = (float) config.netherMoistureDepletionMultiplier;
		return inNether ? (BASE_ACTIVE_DEPLETION_PER_TICK * netherMultiplier) : BASE_ACTIVE_DEPLETION_PER_TICK;
	}

	public static float getPassiveDepletionPerTick(boolean inNether) {
		return getPassiveDepletionPerTick(inNether, HappyGhastsConfig.get());
	}

	public static float getPassiveDepletionPerTick(boolean inNether, HappyGhastsConfig.Values config) {
		float netherMultiplier = (float) config.netherMoistureDepletionMultiplier;
		return inNether ? (BASE_PASSIVE_DEPLETION_PER_TICK * netherMultiplier) : BASE_PASSIVE_DEPLETION_PER_TICK;
	}

	public static float getWaterOrRainReplenishPerTick() {
		return WATER_OR_RAIN_REPLENISH_PER_TICK;
	}

	public static float getSnowReplenishPerTick() {
		return SNOW_REPLENISH_PER_TICK;
	}

	public static float getFireOrLavaDepletionPerTick() {
		return getFireOrLavaDepletionPerTick(HappyGhastsConfig.get());
	}

	public static float getFireOrLavaDepletionPerTick(HappyGhastsConfig.Values config) {
		// Divides the per-second config value by 20 to get a per-tick rate, e.g. 8 per second
		// becomes 0.4 per tick.
		return (float) (config.fireOrLavaMoistureDepletionPerSecond / 20.0);
	}

	public static boolean isFireImmune(float moisture) {
		return isFireImmune(moisture, HappyGhastsConfig.get());
	}

	/**
	 * With moisture disabled this returns true. Otherwise the check is strict, so moisture equal
	 * to the threshold is not immune.
	 */
	public static boolean isFireImmune(float moisture, HappyGhastsConfig.Values config) {
		if (!config.enableMoisture) {
			return true;
		}
		return moisture > (float) config.fireImmunityMinMoisture;
	}

	/**
	 * True if any one of the flags is set.
	 */
	public static boolean isMovementInputActive(
			boolean forward,
			boolean backward,
			boolean left,
			boolean right,
			boolean jump,
			boolean shift,
			boolean sprint) {
		return forward || backward || left || right || jump || shift || sprint;
	}
}
