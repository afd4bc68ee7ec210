/*
 * Calls the static rule methods of HappyGhastEnergy and HappyGhastMoisture directly on a default
 * Values, checking the boundaries where each band or case switches.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The moisture and energy rules, without the game.
class RulesTest {
	@Test
	void theGaugeStaysThenFadesLinearlyAfterDismounting() {
		assertEquals(1.0F, HappyGhastEnergy.calculateDismountAlpha(2000, 2000, 1000));
		// (2750 - 2000) / 1000 = 0.75, so 1 - 0.75 = 0.25; at 3500 the result would be -0.5 and is
		// clamped to 0, and with no fade time any moment after the stay gives 0.
		assertEquals(0.25F, HappyGhastEnergy.calculateDismountAlpha(2750, 2000, 1000), 1.0E-6F);
		assertEquals(0.0F, HappyGhastEnergy.calculateDismountAlpha(3500, 2000, 1000));
		assertEquals(0.0F, HappyGhastEnergy.calculateDismountAlpha(1, 0, 0));
	}

	@Test
	void explosionPowerGrowsWithOverfeedUpToTheMaximum() {
		HappyGhastsConfig.Values config = new HappyGhastsConfig.Values();
		assertEquals(1, HappyGhastEnergy.calculateExplosionPower(1, 0, config));
		// With default settings, an overfeed of 13 raises power 1 to 4, and 45 gives 10.
		assertEquals(4, HappyGhastEnergy.calculateExplosionPower(1, 13, config));
		assertEquals(10, HappyGhastEnergy.calculateExplosionPower(1, 45, config));
	}

	@Test
	void moistureBandsPickStateIconAndColour() {
		// 75 is the lowest moisture still in state 0 and 10 the lowest in state 3, with the next
		// state starting just below each; the icon tier is already 10 at 0.1 and 0 at 0.
		assertEquals(0, HappyGhastMoisture.getMoistureState(75F));
		assertEquals(1, HappyGhastMoisture.getMoistureState(74.9F));
		assertEquals(3, HappyGhastMoisture.getMoistureState(10F));
		assertEquals(4, HappyGhastMoisture.getMoistureState(9.9F));
		assertEquals(10, HappyGhastMoisture.getMoistureIconTier(0.1F));
		assertEquals(0, HappyGhastMoisture.getMoistureIconTier(0F));
		assertEquals(0xFF55FF55, HappyGhastMoisture.getMoistureTextColor(100F));
		// The two-argument form puts its second argument in the top byte of the colour, and a
		// value below 0 still gets a colour.
		assertEquals(0x80CC4444, HappyGhastMoisture.getMoistureTextColor(-5F, 0x80));
	}

	@Test
	void multipliersFollowTheConfiguredPenaltiesBandByBand() {
		HappyGhastsConfig.Values config = new HappyGhastsConfig.Values();
		assertEquals(1F, HappyGhastMoisture.getSpeedMultiplier(75F, config));
		assertEquals(0.88F, HappyGhastMoisture.getSpeedMultiplier(50F, config), 1.0E-6F);
		assertEquals(0.5F, HappyGhastMoisture.getSpeedMultiplier(0F, config), 1.0E-6F);
		assertEquals(1.3F, HappyGhastMoisture.getDamageTakenMultiplier(25F, config), 1.0E-6F);
		assertEquals(2F, HappyGhastMoisture.getDamageTakenMultiplier(0F, config), 1.0E-6F);
		// The healing bonus starts strictly above 75, and at 0 % there is no healing at all.
		assertEquals(1.2F, HappyGhastMoisture.getHealingMultiplier(76F, config), 1.0E-6F);
		assertEquals(1F, HappyGhastMoisture.getHealingMultiplier(75F, config));
		assertEquals(0.5F, HappyGhastMoisture.getHealingMultiplier(10F, config), 1.0E-6F);
		assertEquals(0F, HappyGhastMoisture.getHealingMultiplier(0F, config), 1.0E-6F);
		// With both penalties off, both multipliers stay at 1 even at 0 %.
		config.enableMoistureSpeedPenalty = false;
		config.enableMoistureDamagePenalty = false;
		assertEquals(1F, HappyGhastMoisture.getSpeedMultiplier(0F, config));
		assertEquals(1F, HappyGhastMoisture.getDamageTakenMultiplier(0F, config));
	}

	@Test
	void fireImmunityAndDepletionFollowTheConfig() {
		HappyGhastsConfig.Values config = new HappyGhastsConfig.Values();
		// Fire immunity needs moisture strictly above 5, unless moisture is switched off, in which
		// case the ghast is immune at any level.
		assertTrue(HappyGhastMoisture.isFireImmune(5.1F, config));
		assertFalse(HappyGhastMoisture.isFireImmune(5F, config));
		assertEquals(0.4F, HappyGhastMoisture.getFireOrLavaDepletionPerTick(config), 1.0E-6F);
		// Passing true scales the active rate by 1.5, while false leaves the passive rate at its
		// base.
		assertEquals(HappyGhastMoisture.BASE_ACTIVE_DEPLETION_PER_TICK * 1.5F, HappyGhastMoisture.getActiveDepletionPerTick(true, config), 1.0E-9F);
		assertEquals(HappyGhastMoisture.BASE_PASSIVE_DEPLETION_PER_TICK, HappyGhastMoisture.getPassiveDepletionPerTick(false, config));
		config.enableMoisture = false;
		assertTrue(HappyGhastMoisture.isFireImmune(0F, config));
	}
}
