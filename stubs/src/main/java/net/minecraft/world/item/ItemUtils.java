// Stand-in for Minecraft's ItemUtils: turning a used stack into its filled result.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
	private ItemUtils() {
	}

	public static ItemStack createFilledResult(ItemStack used, Player player, ItemStack result) {
		used.shrink(1);
		if (used.isEmpty()) {
			return result;
		}
		player.inventory.add(result);
		return used;
	}
}
