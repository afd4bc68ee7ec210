/*
 * Lets other code read, set or add to an entity's moisture value.
 */
package com.example.happyghastsplus;

public interface HappyGhastMoistureAccess {
	float happyGhastsPlus$getMoisture();

	void happyGhastsPlus$setMoisture(float moisture);

	boolean happyGhastsPlus$addMoisture(float amount);
}
