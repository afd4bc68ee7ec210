/*
 * Rides a ghast from Game.mountedGhast, spawned at height 100 and Z 0, and holds keys on the
 * client options, ticking so the input reaches the server. Checks descending, dismounting, the
 * rider's pose, sprinting and how moisture slows the ridden ghast.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.junit.jupiter.api.Test;

// Descending, dismounting, the rider's pose, and the ridden speed by moisture.
class RidingTest {
	@Test
	void holdingSneakDescendsWithoutDismountingAndTheRiderStaysStanding() {
		Game.reset();
		HappyGhast ghast = Game.mountedGhast();
		Game.MC.options.keyShift.setDown(true);
		Game.ticks(10);
		// 10 ticks × 0.5 × 3.9 × 0.08 = 1.56, so the ghast ends at 98.44.
		assertEquals(100.0 - 10 * 0.5 * 3.9 * 0.08, ghast.getY(), 1.0E-4);
		assertSame(ghast, Game.MC.serverPlayer.getVehicle());
		assertEquals(Pose.STANDING, Game.MC.serverPlayer.getPose());
	}

	@Test
	void withSneakAndSprintReversedSprintDescendsAndSneakDismounts() {
		Game.reset().reverseSneakAndSprint = true;
		HappyGhast ghast = Game.mountedGhast();
		Game.MC.options.keySprint.setDown(true);
		Game.ticks(10);
		assertTrue(ghast.getY() < 100.0);
		assertTrue(Game.MC.player.isSprinting());
		assertSame(ghast, Game.MC.serverPlayer.getVehicle());
		Game.MC.options.keySprint.setDown(false);
		Game.MC.options.keyShift.setDown(true);
		Game.MC.tick();
		assertFalse(Game.MC.serverPlayer.isPassenger());
	}

	@Test
	void theSprintKeyAsksTheServerToDismount() {
		Game.reset();
		// A sprint pressed and released on foot must not carry over into a dismount after
		// mounting.
		Game.MC.options.keySprint.setDown(true);
		Game.MC.tick();
		Game.MC.options.keySprint.setDown(false);
		HappyGhast ghast = Game.mountedGhast();
		Game.MC.tick();
		assertSame(ghast, Game.MC.serverPlayer.getVehicle(), "a sprint on foot does not dismount once mounted");
		Game.MC.options.keySprint.setDown(true);
		Game.MC.tick();
		assertFalse(Game.MC.serverPlayer.isPassenger());
	}

	@Test
	void aDryGhastFliesSlowerAndStopsWhenItsSpeedIsGone() {
		HappyGhastsConfig.Values config = Game.reset();
		HappyGhast ghast = Game.mountedGhast();
		Game.MC.options.keyUp.setDown(true);
		Game.ticks(10);
		assertEquals(10 * 3.9 * 0.08, ghast.getZ(), 1.0E-3);
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(0F);
		Game.ticks(10);
		// At 0 % moisture the speed halves, so 10 more ticks add only 5 ticks' worth: 15 × 3.9 ×
		// 0.08 = 4.68; a penalty of 1.0 then leaves no speed, and the ghast stops.
		assertEquals(15 * 3.9 * 0.08, ghast.getZ(), 1.0E-3);
		config.moistureSpeedPenalty25to0 = 1.0;
		Game.ticks(10);
		assertEquals(15 * 3.9 * 0.08, ghast.getZ(), 1.0E-3);
	}
}
