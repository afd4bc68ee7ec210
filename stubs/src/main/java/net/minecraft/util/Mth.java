// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	/**
	 * Math.sin is exact here, while Minecraft's Mth reads a lookup table.
	 */
	public static float sin(float value) {
		return (float) Math.sin(value);
	}

	public static float cos(float value) {
		return (float) Math.cos(value);
	}

	public static float square(float value) {
		return value * value;
	}

	public static float lerp(float delta, float start, float end) {
		return start + delta * (end - start);
	}
}
