package com.example.happyghastsplus;

import net.minecraft.server.level.ServerPlayer;

public interface HappyGhastEnergyAccess {
	int happyGhastsPlus$getFireballEnergy();

	boolean happyGhastsPlus$addFireballEnergy();

	int happyGhastsPlus$getFireballOverfeed();

	void happyGhastsPlus$setFireballOverfeed(int overfeedTicks);

	boolean happyGhastsPlus$addFireballOverfeed(int ticks);

	boolean happyGhastsPlus$isFiringFireball();

	void happyGhastsPlus$scheduleFireballEnergy(int amount, long gameTime);

	void happyGhastsPlus$scheduleHealing(int amount, long gameTime);

	boolean happyGhastsPlus$fireFireball(ServerPlayer player);
}
