// Stand-in for Minecraft's DamageTypes: the keys of the damage the game deals.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
	public static final ResourceKey<DamageSource> IN_FIRE = ResourceKey.of("in_fire");
	public static final ResourceKey<DamageSource> ON_FIRE = ResourceKey.of("on_fire");
	public static final ResourceKey<DamageSource> LAVA = ResourceKey.of("lava");
	public static final ResourceKey<DamageSource> HOT_FLOOR = ResourceKey.of("hot_floor");
	public static final ResourceKey<DamageSource> CAMPFIRE = ResourceKey.of("campfire");
	public static final ResourceKey<DamageSource> DRY_OUT = ResourceKey.of("dry_out");
	public static final ResourceKey<DamageSource> GENERIC = ResourceKey.of("generic");

	private DamageTypes() {
	}
}
