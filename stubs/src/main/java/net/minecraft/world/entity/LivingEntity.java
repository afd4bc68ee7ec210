// Stand-in for Minecraft's LivingEntity: health, attributes, movement input, damage, healing and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
	public int deathTime;
	public float xxa;
	public float zza;
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private boolean jumping;
	private float health;

	protected LivingEntity(Level level) {
		super(level);
		this.health = getMaxHealth();
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, AttributeInstance::new);
	}

	public double getAttributeValue(Attribute attribute) {
		return getAttribute(attribute).getValue();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.clamp(health, 0.0F, getMaxHealth());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public boolean isAlive() {
		return !isRemoved() && health > 0.0F;
	}

	public boolean isDeadOrDying() {
		return health <= 0.0F;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	public void heal(float amount) {
		if (health > 0.0F) {
			setHealth(health + amount);
		}
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isDeadOrDying()) {
			return false;
		}
		// Damage lands in full with no armor or invulnerability ticks here, and death discards at
		// once instead of after Minecraft's death animation.
		setHealth(health - amount);
		if (isDeadOrDying()) {
			dropCustomDeathLoot(level, source, false);
			discard();
		}
		return true;
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean killedByPlayer) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", health);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setHealth(input.getFloatOr("Health", getMaxHealth()));
	}
}
