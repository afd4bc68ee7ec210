/*
 * Declares operations for a happy ghast's fireball energy, an overfeed counter, energy and healing
 * spread over a number of ticks, and firing a fireball.
 */
package com.example.happyghastsplus;

import net.minecraft.server.level.ServerPlayer;

public interface HappyGhastEnergyAccess {
	int happyGhastsPlus$getFireballEnergy();

	boolean happyGhastsPlus$addFireballEnergy();

	int happyGhastsPlus$getFireballOverfeed();

	void happyGhastsPlus$setFireballOverfeed(int overfeed);

	boolean happyGhastsPlus$addFireballOverfeed(int amount);

	boolean happyGhastsPlus$isFiringFireball();

	void happyGhastsPlus$scheduleFireballEnergy(int amount, long durationTicks);

	void happyGhastsPlus$scheduleHealing(int amount, long durationTicks);

	/**
	 * Takes a server-side player, so firing is asked for on the server.
	 */
	boolean happyGhastsPlus$fireFireball(ServerPlayer player);
}
