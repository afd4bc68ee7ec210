/*
 * Client-only accessors for a render state: a firing-fireball flag and a moisture value, each with
 * getter and setter.
 */
package com.example.happyghastsplus.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface HappyGhastFiringRenderStateAccess {
	boolean happyGhastsPlus$isFiringFireball();

	void happyGhastsPlus$setFiringFireball(boolean firing);

	float happyGhastsPlus$getMoisture();

	void happyGhastsPlus$setMoisture(float moisture);
}
