// Stand-in for Minecraft's DamageSource: its type only.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public record DamageSource(ResourceKey<DamageSource> type) {
	public boolean is(ResourceKey<DamageSource> key) {
		return type.equals(key);
	}
}
