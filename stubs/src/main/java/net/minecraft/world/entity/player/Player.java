// Stand-in for Minecraft's Player: hands, abilities, the item in use, dismounting and pose.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	public final List<ItemStack> inventory = new ArrayList<>();
	private final Abilities abilities = new Abilities();
	private ItemStack mainHand = ItemStack.EMPTY;
	private ItemStack offHand = ItemStack.EMPTY;
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemTicks;

	protected Player(Level level) {
		super(level);
	}

	@Override
	public void tick() {
		super.tick();
		if (isPassenger() && wantsToStopRiding()) {
			stopRiding();
		}
		setPose(getDesiredPose());
		if (isUsingItem()) {
			useItemTicks++;
		}
	}

	public boolean wantsToStopRiding() {
		return isShiftKeyDown();
	}

	protected Pose getDesiredPose() {
		return isShiftKeyDown() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING;
	}

	/**
	 * This only asks the entity; when that passes, Minecraft also tries the held item on a living
	 * target.
	 */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		return entity.interact(this, hand);
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			mainHand = stack;
		} else {
			offHand = stack;
		}
	}

	/**
	 * Here use never ends; Minecraft stops it when the item's use time runs out or the item is
	 * released.
	 */
	public void startUsingItem(InteractionHand hand) {
		useItem = getItemInHand(hand);
		useItemTicks = 0;
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public int getTicksUsingItem() {
		return useItemTicks;
	}

	public boolean isScoping() {
		return isUsingItem() && useItem.is(Items.SPYGLASS);
	}
}
