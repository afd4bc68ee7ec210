/*
 * Spawns ghasts at set moisture levels and ticks the world to check how moisture changes with
 * water, lava, fire, weather, riding and the Nether. It also checks how moisture scales damage,
 * healing, fire harm, speed and the drop on death. moistureAfter returns only the change over the
 * given ticks, so each step is measured from where the previous one left off.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

// Moisture over time, its effects, continuous healing, configured attributes, the dried ghast drop.
class MoistureTest {
	private static HappyGhast ghast(ServerLevel level, float moisture) {
		HappyGhast ghast = Game.spawnGhast(level);
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(moisture);
		return ghast;
	}

	private static float moistureAfter(HappyGhast ghast, int ticks) {
		float before = ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture();
		Game.ticks(ticks);
		return ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture() - before;
	}

	@Test
	void waterRainAndSnowFillMoistureAndFireOrLavaDrainIt() {
		Game.reset();
		ServerLevel level = Game.MC.server.overworld();
		HappyGhast ghast = ghast(level, 50F);
		level.setBlockAndUpdate(ghast.blockPosition(), Blocks.WATER.defaultBlockState());
		// Per 10 ticks, water gives +2.5; lava and a campfire each give -4 (0.4 a tick, as
		// getFireOrLavaDepletionPerTick gives); snow gives about +1.667 and rain +2.5.
		assertEquals(2.5F, moistureAfter(ghast, 10), 1.0E-4F);
		level.setBlockAndUpdate(ghast.blockPosition(), Blocks.LAVA.defaultBlockState());
		assertEquals(-4F, moistureAfter(ghast, 10), 1.0E-4F);
		level.setBlockAndUpdate(ghast.blockPosition(), Blocks.CAMPFIRE.defaultBlockState());
		assertEquals(-4F, moistureAfter(ghast, 10), 1.0E-4F);
		level.setBlockAndUpdate(ghast.blockPosition(), Blocks.AIR.defaultBlockState());
		level.setPrecipitation(Biome.Precipitation.SNOW);
		assertEquals(1.6667F, moistureAfter(ghast, 10), 1.0E-3F);
		level.setPrecipitation(Biome.Precipitation.RAIN);
		assertEquals(2.5F, moistureAfter(ghast, 10), 1.0E-4F);
	}

	@Test
	void ridingWithMovementKeysDrainsFasterThanIdlingAndTheNetherMore() {
		Game.reset();
		HappyGhast idle = ghast(Game.MC.server.overworld(), 50F);
		HappyGhast nether = ghast(Game.MC.server.nether(), 50F);
		HappyGhast ridden = Game.mountedGhast();
		Game.MC.options.keyUp.setDown(true);
		// The ridden ghast drains at the active rate for exactly 100 ticks; the other two were
		// spawned before mountedGhast's own tick, so they count 101 passive ticks, with the Nether
		// one at 1.5 times the rate.
		float riddenChange = moistureAfter(ridden, 100);
		assertEquals(-100 * HappyGhastMoisture.BASE_ACTIVE_DEPLETION_PER_TICK, riddenChange, 1.0E-3F);
		assertEquals(50F - 101 * HappyGhastMoisture.BASE_PASSIVE_DEPLETION_PER_TICK, ((HappyGhastMoistureAccess) idle).happyGhastsPlus$getMoisture(), 1.0E-4F);
		assertEquals(50F - 101 * 1.5F * HappyGhastMoisture.BASE_PASSIVE_DEPLETION_PER_TICK, ((HappyGhastMoistureAccess) nether).happyGhastsPlus$getMoisture(), 1.0E-4F);
	}

	@Test
	void aDryGhastTakesDryOutDamageOnceASecondDownToOneHealth() {
		Game.reset();
		HappyGhast ghast = ghast(Game.MC.server.overworld(), 0F);
		ghast.setHealth(4F);
		// At 0 % the 1-point damage is doubled, so 4 health drops to 2 in the first second; 80
		// more ticks bring it only down to 1, where it stops and the ghast stays alive.
		Game.ticks(20);
		assertEquals(2F, ghast.getHealth(), "one point a second, doubled at 0 % moisture");
		Game.ticks(80);
		assertEquals(1F, ghast.getHealth());
		assertTrue(ghast.isAlive());
	}

	@Test
	void moistureScalesDamageAndHealingAndGuardsAgainstFire() {
		Game.reset();
		ServerLevel level = Game.MC.server.overworld();
		HappyGhast dry = ghast(level, 0F);
		HappyGhast moist = ghast(level, 80F);
		Game.MC.tick();
		dry.setHealth(20F);
		moist.setHealth(20F);
		// 2 damage becomes 4 at 0 % (multiplier 2) and stays 2 at 80 %; a heal of 5 at 80 %, which
		// is above 75 %, becomes 6.
		dry.hurtServer(level, level.damageSources().generic(), 2F);
		moist.hurtServer(level, level.damageSources().generic(), 2F);
		assertEquals(16F, dry.getHealth());
		assertEquals(18F, moist.getHealth());
		moist.heal(5F);
		assertEquals(24F, moist.getHealth());
		dry.setRemainingFireTicks(100);
		moist.setRemainingFireTicks(100);
		// The moist ghast takes no fire or lava harm and stays alight in lava, but one tick out of
		// it puts the fire out; the dry one keeps burning and loses health.
		level.setBlockAndUpdate(moist.blockPosition(), Blocks.LAVA.defaultBlockState());
		Game.ticks(20);
		assertEquals(24F, moist.getHealth(), "lava and fire don't hurt a moist ghast");
		assertTrue(moist.isOnFire(), "it stays alight in lava");
		level.setBlockAndUpdate(moist.blockPosition(), Blocks.AIR.defaultBlockState());
		Game.MC.tick();
		assertFalse(moist.isOnFire());
		assertTrue(dry.isOnFire());
		assertTrue(dry.getHealth() < 16F);
	}

	@Test
	void continuousHealingDependsOnWaterAndRain() {
		Game.reset();
		ServerLevel level = Game.MC.server.overworld();
		HappyGhast inWater = ghast(level, 60F);
		HappyGhast inRain = ghast(Game.MC.server.nether(), 60F);
		HappyGhast dry = ghast(level, 60F);
		level.setBlockAndUpdate(inWater.blockPosition(), Blocks.WATER.defaultBlockState());
		// Reset set both levels to no precipitation, so only the Nether ghast is in rain.
		Game.MC.server.nether().setPrecipitation(Biome.Precipitation.RAIN);
		Game.MC.tick();
		for (HappyGhast ghast : new HappyGhast[] {inWater, inRain, dry}) {
			ghast.setHealth(10F);
		}
		// From 10 health, 60 ticks give +3 in water and +1 in rain; the ghast with neither gains
		// only 1 over the full 600 ticks.
		Game.ticks(60);
		assertEquals(13F, inWater.getHealth(), 0.01F);
		assertEquals(11F, inRain.getHealth(), 0.01F);
		Game.ticks(540);
		assertEquals(11F, dry.getHealth(), 0.01F);
	}

	@Test
	void attributesFollowTheConfigTimesTheMoistureSpeed() {
		HappyGhastsConfig.Values config = Game.reset();
		config.maxHealth = 30.0;
		config.flyingSpeed = 0.2;
		config.movementSpeed = 0.1;
		HappyGhast ghast = ghast(Game.MC.server.overworld(), 50F);
		Game.MC.tick();
		// Max health follows the config as it is, while both speeds are scaled by 0.88 at 50 %
		// moisture: 0.2 × 0.88 = 0.176 and 0.1 × 0.88 = 0.088.
		assertEquals(30F, ghast.getMaxHealth());
		assertEquals(0.176, ghast.getAttributeValue(Attributes.FLYING_SPEED), 1.0E-4);
		assertEquals(0.088, ghast.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-4);
	}

	@Test
	void aGhastThatDiesDryDropsADriedGhast() {
		Game.reset();
		ServerLevel level = Game.MC.server.overworld();
		HappyGhast dry = ghast(level, 0F);
		HappyGhast moist = ghast(level, 1F);
		// Only the ghast at exactly 0 % drops a dried ghast; the one at 1 % drops none.
		dry.hurtServer(level, level.damageSources().generic(), 100F);
		moist.hurtServer(level, level.damageSources().generic(), 100F);
		assertEquals(1, level.getEntities().stream()
			.filter(entity -> entity instanceof ItemEntity item && item.getItem().is(Items.DRIED_GHAST)).count());
	}
}
