// Stand-in for Minecraft's HappyGhast: a rideable flyer that heals slowly and mounts whoever right-clicks it.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class HappyGhast extends LivingEntity {
	private static final EntityDataAccessor<Boolean> DATA_BABY = SynchedEntityData.defineId(HappyGhast.class, EntityDataSerializers.BOOLEAN);

	public HappyGhast(Level level) {
		super(level);
		this.width = 4.0F;
		this.height = 4.0F;
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
		getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.05);
		getAttribute(Attributes.FLYING_SPEED).setBaseValue(0.05);
		setHealth(20.0F);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_BABY, false);
	}

	public boolean isBaby() {
		return getEntityData().get(DATA_BABY);
	}

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel && isAlive()) {
			continuousHeal();
			if (getControllingPassenger() instanceof Player player) {
				Vec3 input = getRiddenInput(player, Vec3.ZERO);
				setYRot(player.getYRot());
				double yaw = Math.toRadians(getYRot());
				// Position is set directly with no block collision, unlike Minecraft's flying
				// travel.
				setPos(getX() + input.x * Math.cos(yaw) - input.z * Math.sin(yaw), getY() + input.y,
					getZ() + input.z * Math.cos(yaw) + input.x * Math.sin(yaw));
			}
		}
	}

	private void continuousHeal() {
		if (getHealth() < getMaxHealth() && tickCount % (isInWaterOrRain() ? 20 : 600) == 0) {
			heal(1.0F);
		}
	}

	protected Vec3 getRiddenInput(Player controller, Vec3 selfInput) {
		float up = controller.isJumping() ? 0.5F : 0.0F;
		return new Vec3(controller.xxa, up, controller.zza).scale(3.9F * getAttributeValue(Attributes.FLYING_SPEED));
	}

	@Override
	public LivingEntity getControllingPassenger() {
		return getPassengers().isEmpty() || !(getPassengers().getFirst() instanceof Player player) ? null : player;
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Anyone can mount here, while Minecraft's happy ghast needs a harness before it accepts a
		// rider.
		if (isBaby() || isVehicle()) {
			return InteractionResult.PASS;
		}
		if (!level().isClientSide()) {
			player.startRiding(this);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
	}
}
