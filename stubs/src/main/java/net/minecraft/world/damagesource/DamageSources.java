// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

public class DamageSources {
	public DamageSource dryOut() {
		return new DamageSource(DamageTypes.DRY_OUT);
	}

	public DamageSource lava() {
		return new DamageSource(DamageTypes.LAVA);
	}

	public DamageSource inFire() {
		return new DamageSource(DamageTypes.IN_FIRE);
	}

	public DamageSource onFire() {
		return new DamageSource(DamageTypes.ON_FIRE);
	}

	public DamageSource generic() {
		return new DamageSource(DamageTypes.GENERIC);
	}
}
