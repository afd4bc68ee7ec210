/*
 * Holds one process-wide Values instance: get() reads the JSON file on its first call and caches
 * the result. save() replaces the cache and rewrites the file, so callers see saved changes
 * without a reread. Gson fills a Values made by its no-argument constructor, so keys absent from
 * the file keep the defaults written in Values. For example, a file holding only {"maxHealth": 60}
 * gives 60 there and defaults everywhere else.
 */
package com.example.happyghastsplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

// Settings, kept as happy-ghasts.json in the config folder; defaults when the file is absent.
public final class HappyGhastsConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static Values values;

	private HappyGhastsConfig() {
	}

	public static Values get() {
		if (values == null) {
			Path file = file();
			try {
				values = Files.exists(file) ? GSON.fromJson(Files.readString(file), Values.class) : new Values();
			} catch (IOException e) {
				// An unreadable file throws and leaves the cache null, so the next get() tries the
				// read again.
				throw new UncheckedIOException(e);
			}
		}
		return values;
	}

	public static void save(Values newValues) {
		// The cache is replaced before writing, so a failed write still leaves newValues in effect
		// for this run.
		values = newValues;
		try {
			Files.writeString(file(), GSON.toJson(newValues));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("happy-ghasts.json");
	}

	/**
	 * The public field names are the JSON keys. Settings ending in Ticks count game ticks at 20
	 * per second, so the 50-tick fireball cooldown is 2.5 seconds.
	 */
	public static final class Values {
		public boolean enabled = true;
		public double maxHealth = 40.0;
		public double movementSpeed = 0.08;
		public double flyingSpeed = 0.08;
		public boolean fireImmune = true;
		public boolean clearFireOutsideLava = true;
		public boolean showEnergyHud = true;
		public boolean enableMoisture = true;
		public boolean showMoistureHud = true;
		public boolean enableFireballMeterDismountFade = true;
		/**
		 * HappyGhastEnergy.calculateDismountAlpha takes stay and fade in milliseconds. Given 2000
		 * and 1000, alpha is 1 up to 2000 ms, 0.5 at 2500 ms and 0 from 3000 ms.
		 */
		public double fireballMeterDismountStaySeconds = 2.0;
		public double fireballMeterDismountFadeSeconds = 1.0;
		public boolean sneakDescendsHappyGhast = true;
		public boolean reverseSneakAndSprint = false;

		public boolean enableMoistureSpeedPenalty = true;
		public double moistureSpeedPenalty75to50 = 0.12;
		public double moistureSpeedPenalty50to25 = 0.25;
		public double moistureSpeedPenalty25to0 = 0.5;
		public boolean enableMoistureDamagePenalty = true;
		public double moistureDamagePenalty50to25 = 0.3;
		public double moistureDamagePenalty25to0 = 1.0;
		public boolean enableMoistureHealingModifier = true;
		public double moistureHealingBonusOver75 = 0.2;
		public double moistureHealingPenalty50to25 = 0.2;
		public double moistureHealingPenalty25to10 = 0.5;
		public double moistureHealingPenalty10to0 = 1.0;
		public double netherMoistureDepletionMultiplier = 1.5;
		public double fireOrLavaMoistureDepletionPerSecond = 8.0;
		public double fireImmunityMinMoisture = 5.0;
		public double rainOrSnowHealing = 1.0;
		public double waterHealing = 1.0;
		public double netherFossilDriedGhastSpawnChance = 0.12;

		public int maxFireballEnergy = 16;
		public long fireballCooldownTicks = 50;
		public long firingAnimationTicks = 20;
		public int fireballExplosionPower = 1;
		public boolean enableFireballOverfeed = true;
		public int maxFireballOverfeed = 45;
		/**
		 * calculateExplosionPower rounds base plus overfeed times this bonus, then caps the result
		 * at maxFireballExplosionPower. With base power 1 and the full overfeed of 45, that gives
		 * 1 + 9 = 10, exactly the cap of 10.
		 */
		public double fireballOverfeedPowerBonus = 0.2;
		public int maxFireballExplosionPower = 10;

		public int snowballHealing = 3;
		public double snowballLureDistance = 24.0;
		public int ghastTearHealing = 6;
		public int ghastTearEnergy = 3;
		public int fireChargeEnergy = 5;
		public int phantomMembraneHealing = 12;
		public int phantomMembraneEnergy = 4;
		public long phantomMembraneRechargeTicks = 80;
		public int warpedFungusHealing = 4;
		public double warpedFungusMoisture = 5.0;

		public boolean redirectHostileTargets = true;
		public double targetDetectionRange = 40.0;
		public long slimeAttackCooldownTicks = 20;
		public double slimeAttackRange = 3.0;
	}
}
