// Stand-in for Minecraft's Biome: its kinds of precipitation.
package net.minecraft.world.level.biome;

public final class Biome {
	private Biome() {
	}

	public enum Precipitation {
		NONE, RAIN, SNOW
	}
}
