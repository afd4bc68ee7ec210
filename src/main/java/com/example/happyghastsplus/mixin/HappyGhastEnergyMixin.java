/*
 * Adds fireball energy, fireball overfeed, a firing flag and moisture to the happy ghast as synced
 * entity data, and writes them, along with two queues of due game ticks, into the entity's save
 * data. The server tick pays out queued energy and healing, clears the firing flag once the
 * animation time passes, and then updates moisture and dry-out damage. The client tick only draws
 * smoke and flame at the mouth while overfeed is above zero. A rider's shot goes through
 * fireFireball, which spends one energy, clears overfeed and starts the cooldown. While the config
 * is enabled, vanilla continuous healing is replaced with water, rain and idle rates.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastEnergy;
import com.example.happyghastsplus.HappyGhastEnergyAccess;
import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Implements both access interfaces on HappyGhast itself, so other code can cast a ghast to them
 * to reach the methods below.
 */
@Mixin(HappyGhast.class)
public abstract class HappyGhastEnergyMixin implements HappyGhastEnergyAccess, HappyGhastMoistureAccess {
	/**
	 * Synced count of stored shots, kept between 0 and maxFireballEnergy by the private setter.
	 */
	@Unique
	private static final EntityDataAccessor<Integer> HAPPY_GHAST_FIREBALL_ENERGY =
		SynchedEntityData.defineId(HappyGhast.class, EntityDataSerializers.INT);
	/**
	 * Synced extra charge that feeds into explosion power; the setter clamps it to 0 unless
	 * overfeed is enabled.
	 */
	@Unique
	private static final EntityDataAccessor<Integer> HAPPY_GHAST_FIREBALL_OVERFEED =
		SynchedEntityData.defineId(HappyGhast.class, EntityDataSerializers.INT);
	/**
	 * Set true when a shot is fired and cleared by the server tick once fireballFiringUntilTick is
	 * reached.
	 */
	@Unique
	private static final EntityDataAccessor<Boolean> HAPPY_GHAST_IS_FIRING_FIREBALL =
		SynchedEntityData.defineId(HappyGhast.class, EntityDataSerializers.BOOLEAN);
	/**
	 * Synced moisture, kept between 0 and MAX_MOISTURE by the setter.
	 */
	@Unique
	private static final EntityDataAccessor<Float> HAPPY_GHAST_MOISTURE =
		SynchedEntityData.defineId(HappyGhast.class, EntityDataSerializers.FLOAT);

	/**
	 * Game tick before which fireFireball refuses to shoot; it lives only in memory, because the
	 * save hook does not write it.
	 */
	@Unique
	private long happyGhastsPlus$nextFireballTick;
	@Unique
	private long happyGhastsPlus$fireballFiringUntilTick;
	/**
	 * Ascending game ticks at which one energy or overfeed charge falls due; scheduling appends
	 * later ticks and loading re-sorts them, so the head is always the earliest.
	 */
	@Unique
	private final List<Long> happyGhastsPlus$phantomMembraneEnergyTicks = new ArrayList<>();
	/**
	 * Ascending game ticks at which one health point falls due.
	 */
	@Unique
	private final List<Long> happyGhastsPlus$phantomMembraneHealingTicks = new ArrayList<>();

	/**
	 * Runs after vanilla's definitions so the new keys are registered in the same builder, with
	 * energy, overfeed and firing starting at zero or false.
	 */
	@Inject(method = "defineSynchedData", at = @At("TAIL"))
	private void happyGhastsPlus$defineFireballEnergy(SynchedEntityData.Builder builder, CallbackInfo ci) {
		builder.define(HAPPY_GHAST_FIREBALL_ENERGY, 0);
		builder.define(HAPPY_GHAST_FIREBALL_OVERFEED, 0);
		builder.define(HAPPY_GHAST_IS_FIRING_FIREBALL, false);
		builder.define(HAPPY_GHAST_MOISTURE, HappyGhastMoisture.DEFAULT_MOISTURE);
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void happyGhastsPlus$saveFireballEnergy(ValueOutput output, CallbackInfo ci) {
		output.putInt("HappyGhastsPlusFireballEnergy", this.happyGhastsPlus$getFireballEnergy());
		output.putInt("HappyGhastsPlusFireballOverfeed", this.happyGhastsPlus$getFireballOverfeed());
		output.putFloat("HappyGhastsPlusMoisture", this.happyGhastsPlus$getMoisture());
		happyGhastsPlus$saveRechargeQueue(output, "HappyGhastsPlusPhantomMembraneEnergyTicks", this.happyGhastsPlus$phantomMembraneEnergyTicks);
		happyGhastsPlus$saveRechargeQueue(output, "HappyGhastsPlusPhantomMembraneHealingTicks", this.happyGhastsPlus$phantomMembraneHealingTicks);
	}

	/**
	 * Values pass through the clamping setters, so with the current config a saved energy of 5 and
	 * a max of 3 loads as 3, and saved overfeed loads as 0 if overfeed is disabled.
	 */
	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void happyGhastsPlus$loadFireballEnergy(ValueInput input, CallbackInfo ci) {
		this.happyGhastsPlus$setFireballEnergy(input.getIntOr("HappyGhastsPlusFireballEnergy", 0));
		this.happyGhastsPlus$setFireballOverfeed(input.getIntOr("HappyGhastsPlusFireballOverfeed", 0));
		this.happyGhastsPlus$setMoisture(input.getFloatOr("HappyGhastsPlusMoisture", HappyGhastMoisture.DEFAULT_MOISTURE));
		happyGhastsPlus$loadRechargeQueue(input, "HappyGhastsPlusPhantomMembraneEnergyTicks", this.happyGhastsPlus$phantomMembraneEnergyTicks);
		happyGhastsPlus$loadRechargeQueue(input, "HappyGhastsPlusPhantomMembraneHealingTicks", this.happyGhastsPlus$phantomMembraneHealingTicks);
	}

	/**
	 * Hooks the start of vanilla healing; when the mod is disabled it returns without cancelling,
	 * and vanilla runs unchanged.
	 */
	@Inject(method = "continuousHeal", at = @At("HEAD"), cancellable = true)
	private void happyGhastsPlus$continuousHeal(CallbackInfo ci) {
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled) {
			// Let vanilla handle it
			return;
		} else {
			// Cancels before the side and health checks, so vanilla healing is skipped even on the
			// client or at full health.
			ci.cancel();
			HappyGhast ghast = (HappyGhast) (Object) this;

			if (!(ghast.level() instanceof ServerLevel level)) {
				return;
			}

			// Dead, dying or full-health ghasts get no healing this tick.
			if (!ghast.isAlive() || ghast.deathTime != 0 || ghast.getMaxHealth() == ghast.getHealth()) {
				return;
			}

			boolean isInWater = ghast.isInWater() || ghast.isUnderWater();
			// Any precipitation type counts, so snow heals at the same rate as rain.
			boolean isRainingAboveGhast = level.precipitationAt(ghast.blockPosition()) != Biome.Precipitation.NONE;

			// Water takes precedence over rain; at 20 ticks per second that means a heal once a
			// second in water, once every 3 seconds in rain or snow, and 1 health every 30 seconds
			// otherwise.
			if (isInWater) {
				if (ghast.tickCount % 20 == 0 && config.waterHealing > 0.0) {
					ghast.heal((float) config.waterHealing);
				}
			} else if (isRainingAboveGhast) {
				if (ghast.tickCount % 60 == 0
					&& config.rainOrSnowHealing > 0.0) {
					ghast.heal((float) config.rainOrSnowHealing);
				}
			} else {
				if (ghast.tickCount % 600 == 0) {
					ghast.heal(1);
				}
			}
		}
	}

	@Override
	public float happyGhastsPlus$getMoisture() {
		HappyGhast ghast = (HappyGhast) (Object) this;
		return ghast.getEntityData().get(HAPPY_GHAST_MOISTURE);
	}

	@Override
	public void happyGhastsPlus$setMoisture(float moisture) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		ghast.getEntityData().set(HAPPY_GHAST_MOISTURE, Math.clamp(moisture, 0.0F, HappyGhastMoisture.MAX_MOISTURE));
	}

	@Override
	public boolean happyGhastsPlus$addMoisture(float amount) {
		if (amount <= 0.0F) {
			return false;
		}
		float current = happyGhastsPlus$getMoisture();
		if (current >= HappyGhastMoisture.MAX_MOISTURE) {
			return false;
		}
		happyGhastsPlus$setMoisture(current + amount);
		return true;
	}

	@Override
	public int happyGhastsPlus$getFireballEnergy() {
		HappyGhast ghast = (HappyGhast) (Object) this;
		return ghast.getEntityData().get(HAPPY_GHAST_FIREBALL_ENERGY);
	}

	@Override
	public boolean happyGhastsPlus$addFireballEnergy() {
		int energy = this.happyGhastsPlus$getFireballEnergy();
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || energy >= config.maxFireballEnergy) {
			return false;
		}
		this.happyGhastsPlus$setFireballEnergy(energy + 1);
		return true;
	}

	@Override
	public int happyGhastsPlus$getFireballOverfeed() {
		HappyGhast ghast = (HappyGhast) (Object) this;
		return ghast.getEntityData().get(HAPPY_GHAST_FIREBALL_OVERFEED);
	}

	@Override
	public void happyGhastsPlus$setFireballOverfeed(int overfeed) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		// The cap collapses to 0 when overfeed is off, so any stored overfeed is zeroed on the
		// next set.
		int maxOverfeed = (config.enabled && config.enableFireballOverfeed)
			? config.maxFireballOverfeed
			: 0;
		ghast.getEntityData().set(HAPPY_GHAST_FIREBALL_OVERFEED, Math.clamp(overfeed, 0, maxOverfeed));
	}

	@Override
	public boolean happyGhastsPlus$addFireballOverfeed(int amount) {
		if (amount <= 0) {
			return false;
		}
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || !config.enableFireballOverfeed || config.maxFireballOverfeed <= 0) {
			return false;
		}
		int current = happyGhastsPlus$getFireballOverfeed();
		if (current >= config.maxFireballOverfeed) {
			return false;
		}
		happyGhastsPlus$setFireballOverfeed(current + amount);
		return true;
	}

	@Override
	public boolean happyGhastsPlus$isFiringFireball() {
		HappyGhast ghast = (HappyGhast) (Object) this;
		return ghast.getEntityData().get(HAPPY_GHAST_IS_FIRING_FIREBALL);
	}

	@Override
	public void happyGhastsPlus$scheduleFireballEnergy(int amount, long durationTicks) {
		if (amount <= 0 || durationTicks <= 0L) {
			return;
		}

		HappyGhast ghast = (HappyGhast) (Object) this;
		long startTick = ghast.level().getGameTime();
		if (!this.happyGhastsPlus$phantomMembraneEnergyTicks.isEmpty()) {
			startTick = Math.max(
				startTick,
				this.happyGhastsPlus$phantomMembraneEnergyTicks.get(this.happyGhastsPlus$phantomMembraneEnergyTicks.size() - 1)
			);
		}
		for (int charge = 1; charge <= amount; charge++) {
			this.happyGhastsPlus$phantomMembraneEnergyTicks.add(startTick + (durationTicks * charge / amount));
		}
	}

	@Override
	public void happyGhastsPlus$scheduleHealing(int amount, long durationTicks) {
		if (amount <= 0 || durationTicks <= 0L) {
			return;
		}

		HappyGhast ghast = (HappyGhast) (Object) this;
		long startTick = ghast.level().getGameTime();
		if (!this.happyGhastsPlus$phantomMembraneHealingTicks.isEmpty()) {
			startTick = Math.max(
				startTick,
				this.happyGhastsPlus$phantomMembraneHealingTicks.get(this.happyGhastsPlus$phantomMembraneHealingTicks.size() - 1)
			);
		}
		for (int point = 1; point <= amount; point++) {
			this.happyGhastsPlus$phantomMembraneHealingTicks.add(startTick + (durationTicks * point / amount));
		}
	}

	@Override
	public boolean happyGhastsPlus$fireFireball(ServerPlayer rider) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled
			|| ghast.level().isClientSide()
			|| ghast.getControllingPassenger() != rider
			|| happyGhastsPlus$getFireballEnergy() <= 0
			|| ghast.level().getGameTime() < this.happyGhastsPlus$nextFireballTick) {
			return false;
		}

		Vec3 direction = rider.getLookAngle().normalize();
		// Spawns the fireball 4 blocks ahead of the ghast's eyes along the rider's look direction,
		// not the ghast's own facing.
		Vec3 mouthPosition = ghast.getEyePosition().add(direction.scale(4.0));
		// Power is read before overfeed is cleared below, so stored overfeed boosts this one shot
		// only.
		int explosionPower = HappyGhastEnergy.calculateExplosionPower(
			config.fireballExplosionPower,
			happyGhastsPlus$getFireballOverfeed(),
			config
		);
		LargeFireball fireball = new LargeFireball(ghast.level(), ghast, direction, explosionPower);
		fireball.setPos(mouthPosition);
		ghast.level().addFreshEntity(fireball);
		this.happyGhastsPlus$setFireballEnergy(this.happyGhastsPlus$getFireballEnergy() - 1);
		this.happyGhastsPlus$setFireballOverfeed(0);
		// Cooldown and animation end are both measured from the same current game tick.
		this.happyGhastsPlus$nextFireballTick = ghast.level().getGameTime() + config.fireballCooldownTicks;
		this.happyGhastsPlus$fireballFiringUntilTick = ghast.level().getGameTime() + config.firingAnimationTicks;
		ghast.getEntityData().set(HAPPY_GHAST_IS_FIRING_FIREBALL, true);
		return true;
	}

	@Unique
	private void happyGhastsPlus$setFireballEnergy(int energy) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		ghast.getEntityData().set(HAPPY_GHAST_FIREBALL_ENERGY, Math.clamp(energy, 0, HappyGhastsConfig.get().maxFireballEnergy));
	}

	/**
	 * Runs after vanilla's tick each tick, only while the mod is enabled.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void happyGhastsPlus$tickEnergy(CallbackInfo ci) {
		HappyGhast ghast = (HappyGhast) (Object) this;
		if (!HappyGhastsConfig.get().enabled) {
			return;
		}

		// The client returns after the particles, so the queues, the firing flag and moisture
		// change only on the server and reach clients through synced data.
		if (ghast.level().isClientSide()) {
			this.happyGhastsPlus$spawnOverfeedParticles(ghast);
			return;
		}

		long currentTick = ghast.level().getGameTime();
		// Energy pays out at most one charge per tick, while healing drains every due entry at
		// once.
		this.happyGhastsPlus$restoreNextQueuedEnergy(this.happyGhastsPlus$phantomMembraneEnergyTicks, currentTick);
		this.happyGhastsPlus$restoreNextQueuedHealing(ghast, this.happyGhastsPlus$phantomMembraneHealingTicks, currentTick);

		if (happyGhastsPlus$isFiringFireball() && currentTick >= this.happyGhastsPlus$fireballFiringUntilTick) {
			ghast.getEntityData().set(HAPPY_GHAST_IS_FIRING_FIREBALL, false);
		}

		this.happyGhastsPlus$tickMoisture(ghast);
	}

	/**
	 * Moisture replenishment, ridden depletion, and dry-out damage.
	 * <ul>
	 *   <li>In rain / water — replenish</li>
	 *   <li>In snowfall — replenish at snow rate</li>
	 *   <li>On fire / in lava — deplete at config fire rate</li>
	 *   <li>Rider is holding movement keys — active rate</li>
	 *   <li>Otherwise — passive rate</li>
	 * </ul>
	 * Applies dryOut damage (1/s) when dry.
	 */
	@Unique
	private void happyGhastsPlus$tickMoisture(HappyGhast ghast) {
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || !config.enableMoisture) {
			return;
		}

		float moisture = this.happyGhastsPlus$getMoisture();
		// Dimension affects only the passive and active depletion rates below.
		boolean inNether = ghast.level().dimension() == Level.NETHER;

		// Branches are checked in order: water or rain, then snow, then fire or lava, then rider
		// movement, so a ghast that is both wet and burning gains moisture.
		if (ghast.isInWaterOrRain()) {
			this.happyGhastsPlus$setMoisture(moisture + HappyGhastMoisture.getWaterOrRainReplenishPerTick());
		} else if (ghast.level() instanceof ServerLevel sl && sl.precipitationAt(ghast.blockPosition()) == Biome.Precipitation.SNOW) {
			this.happyGhastsPlus$setMoisture(moisture + HappyGhastMoisture.getSnowReplenishPerTick());
		} else if (happyGhastsPlus$isTouchingFireOrLava(ghast)) {
			this.happyGhastsPlus$setMoisture(moisture - HappyGhastMoisture.getFireOrLavaDepletionPerTick(config));
		} else {
			// Base depletion rate on whether any rider is moving
			Entity controller = ghast.getControllingPassenger();
			// Counts a player rider whether the player controls the ghast or just sits on it.
			boolean hasRider = controller instanceof Player
				|| ghast.hasPassenger(e -> e instanceof Player);
			// Check the player's input state for "moving" detection
			boolean isMoving = false;
			if (hasRider) {
				if (controller instanceof Player p) {
					isMoving = happyGhastsPlus$isPlayerHoldingMovementKeys(p);
				}
				// If the controller is not pressing keys, any other player passenger who is moving
				// still switches to the active rate.
				if (!isMoving) {
					for (Entity passenger : ghast.getPassengers()) {
						if (passenger instanceof Player p2 && happyGhastsPlus$isPlayerHoldingMovementKeys(p2)) {
							isMoving = true;
							break;
						}
					}
				}
			}

			float depleted;
			if (hasRider && isMoving) {
				depleted = HappyGhastMoisture.getActiveDepletionPerTick(inNether);
			} else {
				depleted = HappyGhastMoisture.getPassiveDepletionPerTick(inNether);
			}
			this.happyGhastsPlus$setMoisture(moisture - depleted);
		}

		// Server-side: enforce dry-out damage
		float currentMoisture = this.happyGhastsPlus$getMoisture();
		// Once dry, every 20 ticks the damage is min(1, (health - 1) / multiplier); for example,
		// health 10 with multiplier 2 deals 1, health 1.4 with multiplier 1 deals 0.4, and health
		// of 1 or less deals nothing.
		if (currentMoisture <= 0.0F && ghast.level() instanceof ServerLevel serverLevel) {
			if (ghast.tickCount % 20 == 0 && ghast.isAlive()) {
				float damage = Math.min(1.0F, (ghast.getHealth() - 1.0F) / HappyGhastMoisture.getDamageTakenMultiplier(currentMoisture, config));
				if (damage > 0.0F) {
					ghast.hurtServer(serverLevel, ghast.damageSources().dryOut(), damage);
				}
			}
		}
	}

	@Unique
	private static boolean happyGhastsPlus$isTouchingFireOrLava(HappyGhast ghast) {
		if (ghast.isOnFire() || ghast.isInLava()) {
			return true;
		}
		// Also check for fire or lava blocks inside the ghast's bounding box
		return ghast.level().getBlockStates(ghast.getBoundingBox()).anyMatch(state ->
			state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES)
				|| state.is(Blocks.LAVA) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE));
	}

	/**
	 * Checks the player's input states for movement keys.
	 * On server: first uses {@link ServerPlayer#getLastClientInput()}; otherwise
	 * falls back to {@link Player#xxa} / {@link Player#zza} / jump and sneak state.
	 */
	@Unique
	private static boolean happyGhastsPlus$isPlayerHoldingMovementKeys(Player player) {
		// A recent client input showing movement wins; otherwise, and on the client, the synced
		// strafe and forward values plus jump, shift and crouch state decide.
		if (player instanceof ServerPlayer serverPlayer) {
			Input input = serverPlayer.getLastClientInput();
			if (input != null
				&& HappyGhastMoisture.isMovementInputActive(
					input.forward(), input.backward(),
					input.left(), input.right(),
					input.jump(), input.shift(), input.sprint())) {
				return true;
			}
		}
		return player.xxa != 0.0F
			|| player.zza != 0.0F
			|| player.isJumping()
			|| player.isShiftKeyDown()
			|| player.isCrouching();
	}

	@Unique
	private void happyGhastsPlus$spawnOverfeedParticles(HappyGhast ghast) {
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();
		if (!config.enabled || !config.enableFireballOverfeed) {
			return;
		}

		int overfeed = this.happyGhastsPlus$getFireballOverfeed();
		if (overfeed <= 0) {
			return;
		}

		// The floor of 1 keeps the division safe when maxFireballOverfeed is zero or negative.
		int maxOverfeed = Math.max(1, config.maxFireballOverfeed);
		float intensity = Math.min(1.0F, overfeed / (float) maxOverfeed);
		Vec3 look = ghast.getViewVector(1.0F);
		Vec3 mouth = new Vec3(ghast.getX(), ghast.getY(0.5) + 0.5, ghast.getZ()).add(look.scale(2.0));
		RandomSource random = ghast.getRandom();
		// Smoke appears with probability equal to intensity; at 0.5 the count is 1 plus
		// nextInt(2), so one or two puffs.
		int smokeCount = random.nextFloat() < intensity ? 1 + random.nextInt((int) (intensity * 3.0F) + 1) : 0;
		for (int i = 0; i < smokeCount; i++) {
			double offsetX = (random.nextDouble() - 0.5) * 0.6;
			double offsetY = (random.nextDouble() - 0.5) * 0.6;
			double offsetZ = (random.nextDouble() - 0.5) * 0.6;
			double vx = look.x * (0.05 + 0.1 * intensity) + (random.nextDouble() - 0.5) * 0.05;
			double vy = look.y * (0.05 + 0.1 * intensity) + (random.nextDouble() - 0.5) * 0.05;
			double vz = look.z * (0.05 + 0.1 * intensity) + (random.nextDouble() - 0.5) * 0.05;

			// Large smoke is possible only above half intensity, and then on a coin flip.
			ParticleOptions smokeType = (intensity > 0.5F && random.nextBoolean())
				? ParticleTypes.LARGE_SMOKE
				: ParticleTypes.SMOKE;
			ghast.level().addParticle(smokeType, mouth.x + offsetX, mouth.y + offsetY, mouth.z + offsetZ, vx, vy, vz);
		}

		// Flame appears with probability intensity times 0.75; below 0.4 intensity half of the
		// flames are small.
		if (random.nextFloat() < intensity * 0.75F) {
			int flameCount = 1 + random.nextInt((int) (intensity * 2.0F) + 1);
			for (int i = 0; i < flameCount; i++) {
				double offsetX = (random.nextDouble() - 0.5) * 0.5;
				double offsetY = (random.nextDouble() - 0.5) * 0.5;
				double offsetZ = (random.nextDouble() - 0.5) * 0.5;
				double vx = look.x * (0.08 + 0.12 * intensity) + (random.nextDouble() - 0.5) * 0.04;
				double vy = look.y * (0.08 + 0.12 * intensity) + (random.nextDouble() - 0.5) * 0.04;
				double vz = look.z * (0.08 + 0.12 * intensity) + (random.nextDouble() - 0.5) * 0.04;

				ParticleOptions flameType = (intensity < 0.4F && random.nextBoolean())
					? ParticleTypes.SMALL_FLAME
					: ParticleTypes.FLAME;
				ghast.level().addParticle(flameType, mouth.x + offsetX, mouth.y + offsetY, mouth.z + offsetZ, vx, vy, vz);
			}
		}
	}

	@Unique
	private void happyGhastsPlus$restoreNextQueuedEnergy(List<Long> queuedTicks, long currentTick) {
		if (!queuedTicks.isEmpty()
			&& queuedTicks.getFirst() <= currentTick
			&& (this.happyGhastsPlus$addFireballEnergy() || this.happyGhastsPlus$addFireballOverfeed(1))) {
			queuedTicks.removeFirst();
		}
	}

	@Unique
	private void happyGhastsPlus$restoreNextQueuedHealing(HappyGhast ghast, List<Long> queuedTicks, long currentTick) {
		while (!queuedTicks.isEmpty() && queuedTicks.getFirst() <= currentTick) {
			ghast.heal(1.0F);
			queuedTicks.removeFirst();
		}
	}

	@Unique
	private static void happyGhastsPlus$saveRechargeQueue(ValueOutput output, String name, List<Long> queuedTicks) {
		ValueOutput.ValueOutputList queuedCharges = output.childrenList(name);
		for (long queuedTick : queuedTicks) {
			queuedCharges.addChild().putLong("Tick", queuedTick);
		}
	}

	@Unique
	private static void happyGhastsPlus$loadRechargeQueue(ValueInput input, String name, List<Long> queuedTicks) {
		queuedTicks.clear();
		for (ValueInput queuedCharge : input.childrenListOrEmpty(name)) {
			queuedTicks.add(queuedCharge.getLongOr("Tick", Long.MAX_VALUE));
		}
		queuedTicks.sort(Long::compare);
	}
}
