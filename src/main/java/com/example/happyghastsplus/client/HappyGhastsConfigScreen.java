/*
 * Builds the mod's in-game settings screen with Cloth Config, reading the current values from
 * HappyGhastsConfig.get() and writing edits back into that same Values object. create lays out
 * five categories and hands each row to addToggle, addInt or addDouble. Each of these attaches a
 * save consumer that calls the row's setter lambda only when the saved value differs from the
 * value the row opened with. After the entries have saved, the saving runnable passes the edited
 * object to HappyGhastsConfig.save. Several settings appear in two categories, and the change-only
 * rule is what lets those duplicate rows share one field.
 */
package com.example.happyghastsplus.client;

import com.example.happyghastsplus.HappyGhastsConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Fabric marks the class, and each nested setter interface below, as client-only, because it
 * builds a Screen.
 */
@Environment(EnvType.CLIENT)
public final class HappyGhastsConfigScreen {
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private HappyGhastsConfigScreen() {
	}

	/**
	 * Returns a fresh screen on each call; parent is the screen Cloth Config returns to when this
	 * one closes. Every row snapshots its field when the screen is built, so an edit made
	 * elsewhere while it is open can be overwritten only for rows the user changed.
	 */
	public static Screen create(Screen parent) {
		// The setter lambdas below all close over this one object, and the saving runnable
		// persists that same instance, so what the entries write is exactly what gets saved.
		HappyGhastsConfig.Values values = HappyGhastsConfig.get();
		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.literal("Happy Ghasts Rework"))
			.setDefaultBackgroundTexture(Identifier.fromNamespaceAndPath("happy-ghasts", "icon.png"));
		// One entry builder is shared across all categories; it only creates entries, and each row
		// is added to its own category by the helpers.
		ConfigEntryBuilder entries = builder.entryBuilder();

		// Categories are shown as tabs in the order they are created here: General, Moisture,
		// Fireballs, Feeding and energy, Mob behavior.
		ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
		addToggle(general, entries, "Enable Happy Ghasts Rework", values.enabled, true, value -> values.enabled = value);
		addDouble(general, entries, "Maximum health", values.maxHealth, 40.0, 1.0, 1024.0, value -> values.maxHealth = value);
		addDouble(general, entries, "Movement speed", values.movementSpeed, 0.08, 0.0, 10.0, value -> values.movementSpeed = value);
		addDouble(general, entries, "Flying speed", values.flyingSpeed, 0.08, 0.0, 10.0, value -> values.flyingSpeed = value);
		addToggle(general, entries, "Immune to fire and lava", values.fireImmune, true, value -> values.fireImmune = value);
		addToggle(general, entries, "Clear fire outside lava", values.clearFireOutsideLava, true, value -> values.clearFireOutsideLava = value);
		addToggle(general, entries, "Show fireball-energy HUD", values.showEnergyHud, true, value -> values.showEnergyHud = value);
		// This row and the next are repeated in the Moisture category, and the fireball gauge rows
		// below are repeated under Fireballs. Both copies start from the same field value and
		// write through the same setter.
		addToggle(general, entries, "Enable moisture mechanics", values.enableMoisture, true, value -> values.enableMoisture = value);
		addToggle(general, entries, "Show moisture HUD", values.showMoistureHud, true, value -> values.showMoistureHud = value);
		addToggle(general, entries, "Persist fireball gauge on dismount", values.enableFireballMeterDismountFade, true, value -> values.enableFireballMeterDismountFade = value);
		addDouble(general, entries, "Fireball gauge dismount delay (seconds)", values.fireballMeterDismountStaySeconds, 2.0, 0.0, 60.0, value -> values.fireballMeterDismountStaySeconds = value);
		addDouble(general, entries, "Fireball gauge fade duration (seconds)", values.fireballMeterDismountFadeSeconds, 1.0, 0.0, 10.0, value -> values.fireballMeterDismountFadeSeconds = value);
		addToggle(general, entries, "Sneak descends a Happy Ghast", values.sneakDescendsHappyGhast, true, value -> values.sneakDescendsHappyGhast = value);
		addToggle(general, entries, "Reverse sneak and sprint functions", values.reverseSneakAndSprint, false, value -> values.reverseSneakAndSprint = value);

		ConfigCategory moisture = builder.getOrCreateCategory(Component.literal("Moisture"));
		// Duplicate of the General row. Example: enableMoisture is true and the user unticks it
		// only here. The General copy saves true, which equals its opening value true, so it is
		// skipped. This row saves false, which differs, so the field becomes false and is not
		// reset by the other copy.
		addToggle(moisture, entries, "Enable moisture mechanics", values.enableMoisture, true, value -> values.enableMoisture = value);
		addToggle(moisture, entries, "Show moisture HUD", values.showMoistureHud, true, value -> values.showMoistureHud = value);
		addToggle(moisture, entries, "Enable moisture speed penalties", values.enableMoistureSpeedPenalty, true, value -> values.enableMoistureSpeedPenalty = value);
		// The defaults passed here are what the field's reset button restores in the GUI; the min
		// and max bound what the field accepts.
		addDouble(moisture, entries, "Speed penalty at 50% moisture", values.moistureSpeedPenalty75to50, 0.12, 0.0, 1.0, value -> values.moistureSpeedPenalty75to50 = value);
		addDouble(moisture, entries, "Speed penalty at 25% moisture", values.moistureSpeedPenalty50to25, 0.25, 0.0, 1.0, value -> values.moistureSpeedPenalty50to25 = value);
		addDouble(moisture, entries, "Speed penalty at 0% moisture", values.moistureSpeedPenalty25to0, 0.5, 0.0, 1.0, value -> values.moistureSpeedPenalty25to0 = value);
		addToggle(moisture, entries, "Enable moisture damage penalties", values.enableMoistureDamagePenalty, true, value -> values.enableMoistureDamagePenalty = value);
		addDouble(moisture, entries, "Damage increase at 25% moisture", values.moistureDamagePenalty50to25, 0.3, 0.0, 5.0, value -> values.moistureDamagePenalty50to25 = value);
		addDouble(moisture, entries, "Damage increase at 0% moisture", values.moistureDamagePenalty25to0, 1.0, 0.0, 10.0, value -> values.moistureDamagePenalty25to0 = value);
		addToggle(moisture, entries, "Enable moisture health regen modifiers", values.enableMoistureHealingModifier, true, value -> values.enableMoistureHealingModifier = value);
		addDouble(moisture, entries, "Health regen bonus above 75% moisture (0.20 = 20%)", values.moistureHealingBonusOver75, 0.2, 0.0, 5.0, value -> values.moistureHealingBonusOver75 = value);
		addDouble(moisture, entries, "Health regen decrease at 25% moisture", values.moistureHealingPenalty50to25, 0.2, 0.0, 1.0, value -> values.moistureHealingPenalty50to25 = value);
		addDouble(moisture, entries, "Health regen decrease at 10% moisture", values.moistureHealingPenalty25to10, 0.5, 0.0, 1.0, value -> values.moistureHealingPenalty25to10 = value);
		addDouble(moisture, entries, "Health regen decrease at 0% moisture", values.moistureHealingPenalty10to0, 1.0, 0.0, 1.0, value -> values.moistureHealingPenalty10to0 = value);
		addDouble(moisture, entries, "Nether moisture depletion multiplier", values.netherMoistureDepletionMultiplier, 1.5, 0.0, 10.0, value -> values.netherMoistureDepletionMultiplier = value);
		addDouble(moisture, entries, "Fire or lava moisture depletion (% per second)", values.fireOrLavaMoistureDepletionPerSecond, 8.0, 0.0, 100.0, value -> values.fireOrLavaMoistureDepletionPerSecond = value);
		addDouble(moisture, entries, "Fire immunity minimum moisture (%)", values.fireImmunityMinMoisture, 5.0, 0.0, 100.0, value -> values.fireImmunityMinMoisture = value);
		addDouble(moisture, entries, "Rain and snow health regen amount", values.rainOrSnowHealing, 1.0, 0.0, 10.0, value -> values.rainOrSnowHealing = value);
		addDouble(moisture, entries, "Water submergence health regen amount", values.waterHealing, 1.0, 0.0, 10.0, value -> values.waterHealing = value);
		addDouble(moisture, entries, "Nether fossil dried ghast spawn chance", values.netherFossilDriedGhastSpawnChance, 0.12, 0.0, 1.0, value -> values.netherFossilDriedGhastSpawnChance = value);

		ConfigCategory fireballs = builder.getOrCreateCategory(Component.literal("Fireballs"));
		addInt(fireballs, entries, "Maximum fireball energy", values.maxFireballEnergy, 16, 1, 64, value -> values.maxFireballEnergy = value);
		// These tick counts are held in a wider numeric type, so they are cast down for the int
		// field. The int passed to the setter widens back when it is assigned.
		addInt(fireballs, entries, "Fireball cooldown (ticks)", (int)values.fireballCooldownTicks, 50, 0, 1_200, value -> values.fireballCooldownTicks = value);
		addInt(fireballs, entries, "Firing animation length (ticks)", (int)values.firingAnimationTicks, 20, 0, 1_200, value -> values.firingAnimationTicks = value);
		addInt(fireballs, entries, "Fireball explosion power", values.fireballExplosionPower, 1, 0, 10, value -> values.fireballExplosionPower = value);
		addToggle(fireballs, entries, "Enable fireball overfeed", values.enableFireballOverfeed, true, value -> values.enableFireballOverfeed = value);
		addInt(fireballs, entries, "Maximum fireball overfeed", values.maxFireballOverfeed, 45, 0, 1_024, value -> values.maxFireballOverfeed = value);
		addDouble(fireballs, entries, "Overfeed power bonus per charge", values.fireballOverfeedPowerBonus, 0.2, 0.0, 10.0, value -> values.fireballOverfeedPowerBonus = value);
		addInt(fireballs, entries, "Maximum fireball explosion power", values.maxFireballExplosionPower, 10, 0, 127, value -> values.maxFireballExplosionPower = value);
		// Same field as the General row of the same name; the change-only save rule keeps an edit
		// in either tab from being undone by the other.
		addToggle(fireballs, entries, "Persist fireball gauge on dismount", values.enableFireballMeterDismountFade, true, value -> values.enableFireballMeterDismountFade = value);
		addDouble(fireballs, entries, "Fireball gauge dismount delay (seconds)", values.fireballMeterDismountStaySeconds, 2.0, 0.0, 60.0, value -> values.fireballMeterDismountStaySeconds = value);
		addDouble(fireballs, entries, "Fireball gauge fade duration (seconds)", values.fireballMeterDismountFadeSeconds, 1.0, 0.0, 10.0, value -> values.fireballMeterDismountFadeSeconds = value);

		ConfigCategory feeding = builder.getOrCreateCategory(Component.literal("Feeding and energy"));
		addInt(feeding, entries, "Snowball healing", values.snowballHealing, 3, 0, 1_024, value -> values.snowballHealing = value);
		addDouble(feeding, entries, "Snowball lure distance", values.snowballLureDistance, 24.0, 0.0, 256.0, value -> values.snowballLureDistance = value);
		addInt(feeding, entries, "Ghast tear healing", values.ghastTearHealing, 6, 0, 1_024, value -> values.ghastTearHealing = value);
		addInt(feeding, entries, "Ghast tear energy", values.ghastTearEnergy, 3, 0, 64, value -> values.ghastTearEnergy = value);
		addInt(feeding, entries, "Fire charge energy", values.fireChargeEnergy, 5, 0, 64, value -> values.fireChargeEnergy = value);
		addInt(feeding, entries, "Phantom membrane healing", values.phantomMembraneHealing, 12, 0, 1_024, value -> values.phantomMembraneHealing = value);
		addInt(feeding, entries, "Phantom membrane energy", values.phantomMembraneEnergy, 4, 0, 64, value -> values.phantomMembraneEnergy = value);
		// The minimum is 1 rather than 0, unlike the other tick settings, so a recharge of zero
		// ticks cannot be entered here.
		addInt(feeding, entries, "Phantom membrane recharge (ticks)", (int)values.phantomMembraneRechargeTicks, 80, 1, 72_000, value -> values.phantomMembraneRechargeTicks = value);
		addInt(feeding, entries, "Warped fungus healing", values.warpedFungusHealing, 4, 0, 1_024, value -> values.warpedFungusHealing = value);
		addDouble(feeding, entries, "Warped fungus moisture", values.warpedFungusMoisture, 5.0, 0.0, 100.0, value -> values.warpedFungusMoisture = value);

		ConfigCategory behavior = builder.getOrCreateCategory(Component.literal("Mob behavior"));
		addToggle(behavior, entries, "Redirect hostile targets to the mount", values.redirectHostileTargets, true, value -> values.redirectHostileTargets = value);
		addDouble(behavior, entries, "Hostile target detection range", values.targetDetectionRange, 40.0, 0.0, 256.0, value -> values.targetDetectionRange = value);
		addInt(behavior, entries, "Slime attack cooldown (ticks)", (int)values.slimeAttackCooldownTicks, 20, 0, 1_200, value -> values.slimeAttackCooldownTicks = value);
		// The minimum is 0.5, so the contact range cannot be set to zero from this screen.
		addDouble(behavior, entries, "Slime contact range", values.slimeAttackRange, 3.0, 0.5, 8.0, value -> values.slimeAttackRange = value);

		// Cloth Config runs this after the entries' save consumers, so HappyGhastsConfig.save
		// receives values with every changed field already assigned.
		builder.setSavingRunnable(() -> HappyGhastsConfig.save(values));
		return builder.build();
	}

	/**
	 * Adds a boolean toggle row. value is captured both as the row's starting state and as the
	 * baseline for the comparison in the save consumer.
	 */
	private static void addToggle(ConfigCategory category, ConfigEntryBuilder entries, String name, boolean value, boolean defaultValue, BoolSetter setter) {
		category.addEntry(entries.startBooleanToggle(Component.literal(name), value)
			.setDefaultValue(defaultValue)
			.setSaveConsumer(saved -> {
				// Skipping unchanged rows is needed because of the duplicated settings. Without
				// it, an untouched copy would write its stale opening value and could overwrite
				// the copy the user edited.
				if (saved != value) {
					setter.set(saved);
				}
			})
			.build());
	}

	/**
	 * Adds an integer field bounded by minimum and maximum. Input outside that range is flagged by
	 * the field rather than passed to the save consumer.
	 */
	private static void addInt(ConfigCategory category, ConfigEntryBuilder entries, String name, int value, int defaultValue, int minimum, int maximum, IntSetter setter) {
		category.addEntry(entries.startIntField(Component.literal(name), value)
			.setDefaultValue(defaultValue)
			.setMin(minimum)
			.setMax(maximum)
			.setSaveConsumer(saved -> {
				// Same change-only rule as addToggle. The comparison is against the value captured
				// when the screen was built, not against the field's current content.
				if (saved != value) {
					setter.set(saved);
				}
			})
			.build());
	}

	/**
	 * Adds a double field with the same bounds and save behavior as addInt.
	 */
	private static void addDouble(ConfigCategory category, ConfigEntryBuilder entries, String name, double value, double defaultValue, double minimum, double maximum, DoubleSetter setter) {
		category.addEntry(entries.startDoubleField(Component.literal(name), value)
			.setDefaultValue(defaultValue)
			.setMin(minimum)
			.setMax(maximum)
			.setSaveConsumer(saved -> {
				// The comparison is exact. Retyping 0.08 as 0.080 parses to the same double, so
				// the row is treated as unchanged and the setter is not called.
				if (saved != value) {
					setter.set(saved);
				}
			})
			.build());
	}

	/**
	 * Takes a primitive so each lambda in create can assign straight into its boolean field.
	 */
	@Environment(EnvType.CLIENT)
	@FunctionalInterface
	private interface BoolSetter {
		void set(boolean value);
	}

	/**
	 * The lambda's int argument is assigned to the field, including the wider tick fields cast
	 * down in create.
	 */
	@Environment(EnvType.CLIENT)
	@FunctionalInterface
	private interface IntSetter {
		void set(int value);
	}

	@Environment(EnvType.CLIENT)
	@FunctionalInterface
	private interface DoubleSetter {
		void set(double value);
	}
}
