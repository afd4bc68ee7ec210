// Stand-in for Minecraft's Entity: position, looking, riding, fire, synched and saved data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	public int tickCount;
	protected float width = 0.6F;
	protected float height = 1.8F;
	private final Level level;
	private final RandomSource random = RandomSource.create();
	private final SynchedEntityData entityData;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;
	private double x;
	private double y;
	private double z;
	private float xRot;
	private float yRot;
	private int remainingFireTicks;
	private boolean removed;
	private boolean shiftKeyDown;
	private boolean sprinting;
	private Pose pose = Pose.STANDING;

	protected Entity(Level level) {
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public void tick() {
		tickCount++;
		if (vehicle != null) {
			// The rider is placed on top of the vehicle's height here, not at Minecraft's
			// per-entity passenger attachment point.
			setPos(vehicle.x, vehicle.y + vehicle.height, vehicle.z);
		}
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		// Water and rain never put the fire out here, unlike Minecraft.
		if (isInLava()) {
			remainingFireTicks = 300;
			hurtServer(serverLevel, damageSources().lava(), 4.0F);
		} else if (isInBlock(Blocks.FIRE) || isInBlock(Blocks.SOUL_FIRE)) {
			remainingFireTicks = Math.max(remainingFireTicks, 160);
			hurtServer(serverLevel, damageSources().inFire(), 1.0F);
		}
		if (remainingFireTicks > 0) {
			if (remainingFireTicks % 20 == 0) {
				hurtServer(serverLevel, damageSources().onFire(), 1.0F);
			}
			remainingFireTicks--;
		}
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public Level level() {
		return level;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public RandomSource getRandom() {
		return random;
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getY(double heightScale) {
		return y + height * heightScale;
	}

	public double getZ() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setPos(Vec3 position) {
		setPos(position.x, position.y, position.z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public AABB getBoundingBox() {
		return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, y + height * 0.85, z);
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public Vec3 getLookAngle() {
		return getViewVector(1.0F);
	}

	public Vec3 getViewVector(float partialTicks) {
		// The partial tick is ignored, with no interpolation between ticks as in Minecraft.
		return Vec3.directionFromRotation(xRot, yRot);
	}

	public boolean isInWater() {
		// Only the block at the feet is checked here, while Minecraft tests fluid across the
		// bounding box.
		return level.getBlockState(blockPosition()).is(Blocks.WATER);
	}

	public boolean isUnderWater() {
		Vec3 eyes = getEyePosition();
		return level.getBlockState(BlockPos.containing(eyes.x, eyes.y, eyes.z)).is(Blocks.WATER);
	}

	public boolean isInWaterOrRain() {
		return isInWater() || level.precipitationAt(blockPosition()) == Biome.Precipitation.RAIN;
	}

	public boolean isInLava() {
		return isInBlock(Blocks.LAVA);
	}

	private boolean isInBlock(Block block) {
		return level.getBlockStates(getBoundingBox()).anyMatch(state -> state.is(block));
	}

	public boolean isOnFire() {
		return remainingFireTicks > 0;
	}

	public void setRemainingFireTicks(int ticks) {
		this.remainingFireTicks = ticks;
	}

	public boolean startRiding(Entity newVehicle) {
		stopRiding();
		vehicle = newVehicle;
		newVehicle.passengers.add(this);
		// Riding always succeeds here, while Minecraft checks whether the entity may ride and can
		// return false.
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
		}
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean isVehicle() {
		return !passengers.isEmpty();
	}

	public List<Entity> getPassengers() {
		return List.copyOf(passengers);
	}

	public boolean hasPassenger(Predicate<Entity> predicate) {
		return passengers.stream().anyMatch(predicate);
	}

	public LivingEntity getControllingPassenger() {
		return null;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public boolean isCrouching() {
		return pose == Pose.CROUCHING;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public Pose getPose() {
		return pose;
	}

	public void setPose(Pose pose) {
		this.pose = pose;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		stopRiding();
		// Passengers keep this entity as their vehicle here, while Minecraft dismounts them on
		// removal.
		removed = true;
	}

	public ItemEntity spawnAtLocation(ServerLevel level, Item item) {
		ItemEntity dropped = new ItemEntity(level, new ItemStack(item));
		dropped.setPos(position());
		level.addFreshEntity(dropped);
		return dropped;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level.sounds.add(sound);
	}

	public void saveWithoutId(ValueOutput output) {
		// Only subclass data is written here, with no position, motion, rotation, fire or UUID as
		// Minecraft saves.
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		readAdditionalSaveData(input);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}
}
