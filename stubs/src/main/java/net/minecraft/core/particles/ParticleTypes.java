// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
	public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
	public static final ParticleOptions FLAME = new ParticleOptions("flame");
	public static final ParticleOptions SMALL_FLAME = new ParticleOptions("small_flame");

	private ParticleTypes() {
	}
}
