// Stand-in for Minecraft's DeltaTracker: frame timing, always whole ticks here.
package net.minecraft.client;

public final class DeltaTracker {
	public static final DeltaTracker ZERO = new DeltaTracker();

	private DeltaTracker() {
	}
}
