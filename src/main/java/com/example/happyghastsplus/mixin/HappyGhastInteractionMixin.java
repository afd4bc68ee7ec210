/*
 * Intercepts a player's use of an item on a happy ghast before the vanilla mobInteract logic and,
 * while the config is enabled, handles snowballs, warped fungus, water buckets, three kinds of
 * ice, ghast tears, fire charges and phantom membranes. Depending on the item, it heals the ghast,
 * adds moisture, adds fireball energy or overfeed, or schedules delayed healing and energy. All
 * state changes happen only on the server, while each matched item returns SUCCESS on both sides.
 * A branch uses up the item and plays the drink sound only when it actually changed something,
 * through the two shared helpers at the bottom.
 */
package com.example.happyghastsplus.mixin;

import com.example.happyghastsplus.HappyGhastEnergyAccess;
import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Implements the item-fed healing, moisture and fireball energy behaviors.
@Mixin(HappyGhast.class)
public class HappyGhastInteractionMixin {
	private static final long TICKS_PER_SECOND = 20L;

	/**
	 * Setting a return value on this cancellable HEAD injection ends mobInteract before the
	 * vanilla code runs. Items that match no branch set no value, so the vanilla interaction still
	 * happens for them.
	 */
	@Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
	private void happyGhastsPlus$feedHappyGhast(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
		ItemStack item = player.getItemInHand(hand);
		// The double cast is needed because the mixin class is not statically typed as HappyGhast.
		HappyGhast ghast = (HappyGhast) (Object) this;
		HappyGhastsConfig.Values config = HappyGhastsConfig.get();

		// With the mod disabled, no return value is set, so the vanilla interaction proceeds
		// unchanged.
		if (!config.enabled) {
			return;
		}

		if (item.is(Items.SNOWBALL)) {
			if (!player.level().isClientSide()) {
				HappyGhastMoistureAccess moistureAccess = (HappyGhastMoistureAccess) ghast;
				// When moisture is disabled, the ghast is treated as full, so canHeal becomes true
				// and the replenish step below never fires.
				float currentMoisture = config.enableMoisture ? moistureAccess.happyGhastsPlus$getMoisture() : HappyGhastMoisture.MAX_MOISTURE;
				// With moisture enabled, a snowball heals only above 99 moisture. A ghast at 80
				// moisture is not healed, but as long as 80 is below MAX_MOISTURE, the next step
				// still adds moisture and uses up the snowball.
				boolean canHeal = !config.enableMoisture || currentMoisture > 99.0F;
				boolean healed = false;
				if (canHeal && ghast.getHealth() < ghast.getMaxHealth()) {
					ghast.heal(config.snowballHealing);
					healed = true;
				}
				boolean replenishedMoisture = false;

				// This uses the moisture value read before healing, not a fresh read.
				if (config.enableMoisture && currentMoisture < HappyGhastMoisture.MAX_MOISTURE) {
					moistureAccess.happyGhastsPlus$addMoisture(HappyGhastMoisture.SNOWBALL_REPLENISH);
					replenishedMoisture = true;
				}

				if (healed || replenishedMoisture) {
					happyGhastsPlus$consumeItem(player, item);
					happyGhastsPlus$playFeedSound(ghast);
				}
			}

			// Snowballs always claim the interaction, even when nothing was fed.
			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.WARPED_FUNGUS)) {
			if (!player.level().isClientSide()) {
				boolean healed = false;
				if (ghast.getHealth() < ghast.getMaxHealth()) {
					ghast.heal(config.warpedFungusHealing);
					healed = true;
				}

				boolean replenishedMoisture = false;
				if (config.enableMoisture) {
					HappyGhastMoistureAccess moistureAccess = (HappyGhastMoistureAccess) ghast;
					if (moistureAccess.happyGhastsPlus$getMoisture() < HappyGhastMoisture.MAX_MOISTURE) {
						// The config value is an int and is cast to float for the moisture API.
						moistureAccess.happyGhastsPlus$addMoisture((float) config.warpedFungusMoisture);
						replenishedMoisture = true;
					}
				}

				if (healed || replenishedMoisture) {
					happyGhastsPlus$consumeItem(player, item);
					happyGhastsPlus$playFeedSound(ghast);
				}
			}

			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.WATER_BUCKET)) {
			if (!player.level().isClientSide() && config.enableMoisture) {
				HappyGhastMoistureAccess moistureAccess = (HappyGhastMoistureAccess) ghast;
				if (moistureAccess.happyGhastsPlus$getMoisture() < HappyGhastMoisture.MAX_MOISTURE) {
					moistureAccess.happyGhastsPlus$addMoisture(HappyGhastMoisture.WATER_BUCKET_REPLENISH);
					// Creative players keep the water bucket. Otherwise createFilledResult swaps
					// one water bucket for an empty bucket in the same hand.
					if (!player.getAbilities().instabuild) {
						player.setItemInHand(hand, ItemUtils.createFilledResult(item, player, new ItemStack(Items.BUCKET)));
					}
					happyGhastsPlus$playFeedSound(ghast);
				}
			}

			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.ICE) || item.is(Items.PACKED_ICE) || item.is(Items.BLUE_ICE)) {
			if (!player.level().isClientSide() && config.enableMoisture) {
				HappyGhastMoistureAccess moistureAccess = (HappyGhastMoistureAccess) ghast;
				if (moistureAccess.happyGhastsPlus$getMoisture() < HappyGhastMoisture.MAX_MOISTURE) {
					moistureAccess.happyGhastsPlus$addMoisture(HappyGhastMoisture.ICE_BLOCK_REPLENISH);
					// Ice is used up only when moisture was below the maximum, so feeding ice to a
					// full ghast costs nothing.
					happyGhastsPlus$consumeItem(player, item);
					happyGhastsPlus$playFeedSound(ghast);
				}
			}

			// Ice uses the custom moisture path.
			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.GHAST_TEAR)) {
			if (!player.level().isClientSide()) {
				// The healed flag reflects health before healing, so a tear at full health skips
				// the heal.
				boolean healed = ghast.getHealth() < ghast.getMaxHealth();
				if (healed) {
					ghast.heal(config.ghastTearHealing);
				}

				// This runs whether or not the ghast was healed, so a tear can still be spent on
				// energy or overfeed at full health.
				boolean restoredEnergyOrOverfeed = happyGhastsPlus$feedFireballEnergyOrOverfeed(ghast, config.ghastTearEnergy);

				if (healed || restoredEnergyOrOverfeed) {
					happyGhastsPlus$consumeItem(player, item);
					happyGhastsPlus$playFeedSound(ghast);
				}
			}

			// Ghast tears are consumed for healing or fireball energy or overfeed.
			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.FIRE_CHARGE)) {
			// The && short-circuit keeps the energy helper from running on the client.
			if (!player.level().isClientSide() && happyGhastsPlus$feedFireballEnergyOrOverfeed(ghast, config.fireChargeEnergy)) {
				happyGhastsPlus$consumeItem(player, item);
				happyGhastsPlus$playFeedSound(ghast);
			}

			// Fire charges are only consumed for energy or overfeed.
			cir.setReturnValue(InteractionResult.SUCCESS);
			return;
		}

		if (item.is(Items.PHANTOM_MEMBRANE)) {
			if (!player.level().isClientSide()) {
				HappyGhastEnergyAccess energyAccess = (HappyGhastEnergyAccess) ghast;
				// A membrane is used up on every server interaction without any check of health or
				// energy. Healing and energy share the same recharge tick count.
				energyAccess.happyGhastsPlus$scheduleHealing(config.phantomMembraneHealing, config.phantomMembraneRechargeTicks);
				energyAccess.happyGhastsPlus$scheduleFireballEnergy(config.phantomMembraneEnergy, config.phantomMembraneRechargeTicks);
				happyGhastsPlus$consumeItem(player, item);
				happyGhastsPlus$playFeedSound(ghast);
			}

			// Phantom membranes start delayed healing and energy restoration.
			cir.setReturnValue(InteractionResult.SUCCESS);
		}
	}

	private static void happyGhastsPlus$playFeedSound(HappyGhast ghast) {
		// Plays at full volume with pitch 0.5.
		ghast.playSound(SoundEvents.GENERIC_DRINK.value(), 1F, 0.5F);
	}

	/**
	 * Feeds amount units one at a time. Each unit first tries addFireballEnergy, then one overfeed
	 * unit if that returns false, and the loop stops at the first unit both refuse. For example,
	 * with amount 3, if energy accepts once and overfeed accepts once, the third unit stops the
	 * loop and the method returns true. It returns false when no unit was taken, including when
	 * amount is zero or negative.
	 */
	private static boolean happyGhastsPlus$feedFireballEnergyOrOverfeed(HappyGhast ghast, int amount) {
		HappyGhastEnergyAccess energy = (HappyGhastEnergyAccess) ghast;
		boolean addedAny = false;

		for (int charge = 0; charge < amount; charge++) {
			if (energy.happyGhastsPlus$addFireballEnergy()) {
				addedAny = true;
				continue;
			}

			if (!energy.happyGhastsPlus$addFireballOverfeed(1)) {
				break;
			}

			addedAny = true;
		}

		return addedAny;
	}

	private static void happyGhastsPlus$consumeItem(Player player, ItemStack item) {
		// Creative players keep their items. Otherwise one item is removed from the held stack
		// itself.
		if (!player.getAbilities().instabuild) {
			item.shrink(1);
		}
	}
}
