// Stand-in for Minecraft's LargeFireball: flies straight on; its explosion power is kept, nothing explodes.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Entity {
	private Entity owner;
	private Vec3 movement = Vec3.ZERO;
	private int explosionPower = 1;

	public LargeFireball(Level level) {
		super(level);
	}

	public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
		this(level);
		this.owner = owner;
		this.movement = movement.normalize();
		this.explosionPower = explosionPower;
		setPos(owner.getEyePosition());
	}

	@Override
	public void tick() {
		super.tick();
		// With no collision check it flies on forever, while Minecraft's fireball stops when it
		// hits something.
		setPos(position().add(movement));
	}

	public Entity getOwner() {
		return owner;
	}

	public int getExplosionPower() {
		return explosionPower;
	}
}
