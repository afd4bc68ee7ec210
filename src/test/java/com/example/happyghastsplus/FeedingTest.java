/*
 * Feeds a fresh, full-health ghast by putting a two-item stack in the server player's main hand
 * and interacting with it, then checks what was used up along with the ghast's moisture, health
 * and fireball energy. The BeforeEach ticks once so the ghast has joined the world before its
 * health is set to the maximum.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Feeding by right-clicking the ghast.
class FeedingTest {
	private HappyGhast ghast;

	@BeforeEach
	void spawn() {
		Game.reset();
		ghast = Game.spawnGhast(Game.MC.server.overworld());
		Game.MC.tick();
		ghast.setHealth(ghast.getMaxHealth());
	}

	private ItemStack feed(Item item) {
		ItemStack stack = new ItemStack(item, 2);
		Game.MC.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
		// Every feed must report SUCCESS, even when the item is kept because the ghast is full.
		assertEquals(InteractionResult.SUCCESS, Game.MC.serverPlayer.interactOn(ghast, InteractionHand.MAIN_HAND));
		return stack;
	}

	private float moisture() {
		return ((HappyGhastMoistureAccess) ghast).happyGhastsPlus$getMoisture();
	}

	private void setMoisture(float moisture) {
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(moisture);
	}

	@Test
	void moistureItemsRefillADryGhastAndAreKeptWhenItIsFull() {
		// From 50, a snowball adds 20; ice, blue ice and warped fungus then bring the moisture to
		// 95, and a water bucket tops it up to 100, leaving an empty bucket in the first inventory
		// slot.
		setMoisture(50F);
		assertEquals(1, feed(Items.SNOWBALL).getCount());
		assertEquals(70F, moisture());
		assertEquals(1, feed(Items.ICE).getCount());
		assertEquals(1, feed(Items.BLUE_ICE).getCount());
		assertEquals(1, feed(Items.WARPED_FUNGUS).getCount());
		assertEquals(95F, moisture());
		ItemStack buckets = feed(Items.WATER_BUCKET);
		assertEquals(100F, moisture());
		assertEquals(1, buckets.getCount());
		assertTrue(Game.MC.serverPlayer.inventory.getFirst().is(Items.BUCKET));
		// At 100 every moisture item is refused, and both items of the stack remain.
		for (Item item : new Item[] {Items.SNOWBALL, Items.ICE, Items.PACKED_ICE, Items.WARPED_FUNGUS, Items.WATER_BUCKET}) {
			assertEquals(2, feed(item).getCount(), item.toString());
		}
	}

	@Test
	void healingItemsHealADamagedGhast() {
		// The first snowball heals, so a fresh ghast starts full of moisture: 10 + (3 + 4) × 1.2 =
		// 18.4, and the tear then adds 6 × 1.2 = 7.2 to reach 25.6.
		ghast.setHealth(10F);
		feed(Items.SNOWBALL);
		feed(Items.WARPED_FUNGUS);
		assertEquals(18.4F, ghast.getHealth(), 1.0E-4F, "3 and 4 points, 20 % more above 75 % moisture");
		assertEquals(1, feed(Items.GHAST_TEAR).getCount());
		assertEquals(25.6F, ghast.getHealth(), 1.0E-4F);
		assertEquals(3, ((HappyGhastEnergyAccess) ghast).happyGhastsPlus$getFireballEnergy());
		setMoisture(90F);
		feed(Items.SNOWBALL);
		assertEquals(25.6F, ghast.getHealth(), 1.0E-4F, "a snowball only heals a ghast that is full of moisture");
	}

	@Test
	void energyItemsChargeThenOverfeedAndAreKeptWhenBothAreFull() {
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		// With energy capped at 3 and overfeed capped at 1, one fire charge fills both, so a
		// second charge and a ghast tear are refused and kept.
		config.maxFireballEnergy = 3;
		config.maxFireballOverfeed = 1;
		HappyGhastEnergyAccess energy = (HappyGhastEnergyAccess) ghast;
		assertEquals(1, feed(Items.FIRE_CHARGE).getCount());
		assertEquals(3, energy.happyGhastsPlus$getFireballEnergy());
		assertEquals(1, energy.happyGhastsPlus$getFireballOverfeed());
		assertEquals(2, feed(Items.FIRE_CHARGE).getCount());
		assertEquals(2, feed(Items.GHAST_TEAR).getCount());
	}

	@Test
	void creativePlayersUseNothingUp() {
		// In creative mode nothing is consumed and the water bucket stays full, yet moisture still
		// rises to 100.
		Game.MC.serverPlayer.getAbilities().instabuild = true;
		setMoisture(10F);
		assertEquals(2, feed(Items.SNOWBALL).getCount());
		assertTrue(feed(Items.WATER_BUCKET).is(Items.WATER_BUCKET));
		assertEquals(100F, moisture());
	}
}
