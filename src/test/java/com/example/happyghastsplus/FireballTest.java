/*
 * Checks fireball energy and overfeed on a ghast: how feeding fills them, how they reach the
 * client copy and survive a save and reload, how a phantom membrane spreads its healing and energy
 * over ticks, and how the rider fires. twinOf finds the client copy by its X coordinate, which
 * works because Game.spawnGhast places every ghast at its own X.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

// Fireball energy and overfeed, the phantom membrane's recharge, firing.
class FireballTest {
	private static HappyGhast twinOf(HappyGhast ghast) {
		return Game.MC.level.getEntities().stream().filter(HappyGhast.class::isInstance).map(HappyGhast.class::cast)
			.filter(twin -> twin.getX() == ghast.getX()).findFirst().orElseThrow();
	}

	/**
	 * Writes the ghast's data, discards it, spawns a new ghast in the same level and loads the
	 * data into it, so the returned entity carries only what saving keeps.
	 */
	private static HappyGhast reload(HappyGhast ghast) {
		ValueOutput saved = new ValueOutput();
		ghast.saveWithoutId(saved);
		ghast.discard();
		HappyGhast loaded = Game.spawnGhast((ServerLevel) ghast.level());
		loaded.load(ValueInput.of(saved));
		return loaded;
	}

	private static void feed(HappyGhast ghast, ItemStack stack) {
		Game.MC.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
		Game.MC.serverPlayer.interactOn(ghast, InteractionHand.MAIN_HAND);
	}

	@Test
	void energyAndOverfeedAreSyncedAndSaved() {
		HappyGhastsConfig.Values config = Game.reset();
		config.maxFireballEnergy = 2;
		config.maxFireballOverfeed = 2;
		HappyGhast ghast = Game.spawnGhast(Game.MC.server.overworld());
		// With both caps at 2, one fire charge fills both energy and overfeed.
		feed(ghast, new ItemStack(Items.FIRE_CHARGE));
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(60F);
		// One tick lets the client copy receive the synced values.
		Game.MC.tick();
		HappyGhastEnergyAccess twin = (HappyGhastEnergyAccess) twinOf(ghast);
		assertEquals(List.of(2, 2), List.of(twin.happyGhastsPlus$getFireballEnergy(), twin.happyGhastsPlus$getFireballOverfeed()));
		HappyGhast loaded = reload(ghast);
		assertEquals(2, ((HappyGhastEnergyAccess) loaded).happyGhastsPlus$getFireballEnergy());
		assertEquals(2, ((HappyGhastEnergyAccess) loaded).happyGhastsPlus$getFireballOverfeed());
		assertEquals(((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture(), ((HappyGhastMoistureAccess) loaded).happyGhastsPlus$getMoisture());
		// With overfeed turned off, reading it gives 0 even right after it was set to 2.
		config.enableFireballOverfeed = false;
		((HappyGhastEnergyAccess) loaded).happyGhastsPlus$setFireballOverfeed(2);
		assertEquals(0, ((HappyGhastEnergyAccess) loaded).happyGhastsPlus$getFireballOverfeed());
	}

	@Test
	void aPhantomMembraneHealsAndChargesOnePointAtATimeAcrossASave() {
		HappyGhastsConfig.Values config = Game.reset();
		// Healing 4 and energy 2 spread over 8 ticks: after 4 ticks half has arrived (12 health, 1
		// energy), and the other half arrives after the reload, so the recharge's progress is
		// saved with the ghast.
		config.phantomMembraneHealing = 4;
		config.phantomMembraneEnergy = 2;
		config.phantomMembraneRechargeTicks = 8;
		HappyGhast ghast = Game.spawnGhast(Game.MC.server.overworld());
		ghast.setHealth(10F);
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(60F);
		feed(ghast, new ItemStack(Items.PHANTOM_MEMBRANE));
		Game.ticks(1);
		assertEquals(10F, ghast.getHealth());
		Game.ticks(3);
		assertEquals(12F, ghast.getHealth());
		assertEquals(1, ((HappyGhastEnergyAccess) ghast).happyGhastsPlus$getFireballEnergy());
		HappyGhast loaded = reload(ghast);
		Game.ticks(4);
		assertEquals(14F, loaded.getHealth());
		assertEquals(2, ((HappyGhastEnergyAccess) loaded).happyGhastsPlus$getFireballEnergy());
	}

	@Test
	void theRiderFiresAPoweredFireballThenWaitsForTheCooldown() {
		HappyGhastsConfig.Values config = Game.reset();
		config.fireballCooldownTicks = 5;
		config.firingAnimationTicks = 3;
		HappyGhast ghast = Game.mountedGhast();
		HappyGhastEnergyAccess energy = (HappyGhastEnergyAccess) ghast;
		feed(ghast, new ItemStack(Items.FIRE_CHARGE));
		// An overfeed of 13 gives power 4, the same as calculateExplosionPower(1, 13, ...) with
		// default settings in RulesTest, and the shot uses up all of the overfeed.
		energy.happyGhastsPlus$setFireballOverfeed(13);
		assertEquals(InteractionResult.SUCCESS, Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND));
		LargeFireball fireball = (LargeFireball) Game.MC.server.overworld().getEntities().stream().filter(LargeFireball.class::isInstance).findFirst().orElseThrow();
		assertEquals(4, fireball.getExplosionPower());
		assertEquals(ghast, fireball.getOwner());
		assertEquals(4, energy.happyGhastsPlus$getFireballEnergy());
		assertEquals(0, energy.happyGhastsPlus$getFireballOverfeed());
		assertTrue(energy.happyGhastsPlus$isFiringFireball());
		// The shot plays the warn sound before the shoot sound, and a second use right away passes
		// because the cooldown is running.
		assertEquals(List.of(SoundEvents.GHAST_WARN, SoundEvents.GHAST_SHOOT), Game.MC.level.sounds);
		assertEquals(InteractionResult.PASS, Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND));
		// Five ticks cover both the 3-tick firing animation and the 5-tick cooldown, so the flag
		// is off and firing works again.
		Game.ticks(5);
		assertFalse(energy.happyGhastsPlus$isFiringFireball());
		assertEquals(InteractionResult.SUCCESS, Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND));
	}

	@Test
	void withoutEnergyOrOffTheGhastNothingIsFired() {
		Game.reset();
		HappyGhast ghast = Game.mountedGhast();
		// With no energy the use passes; after feeding, a dismounted player cannot fire either,
		// and no fireball exists.
		assertEquals(InteractionResult.PASS, Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND));
		feed(ghast, new ItemStack(Items.FIRE_CHARGE));
		Game.MC.serverPlayer.stopRiding();
		assertEquals(InteractionResult.PASS, Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND));
		assertFalse(Game.MC.server.overworld().getEntities().stream().anyMatch(LargeFireball.class::isInstance));
	}
}
