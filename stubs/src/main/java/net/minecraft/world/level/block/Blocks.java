// Stand-in for Minecraft's Blocks: the blocks the game and the mod look for.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
	public static final Block AIR = new Block("air");
	public static final Block WATER = new Block("water");
	public static final Block LAVA = new Block("lava");
	public static final Block FIRE = new Block("fire", BlockTags.FIRE);
	public static final Block SOUL_FIRE = new Block("soul_fire", BlockTags.FIRE);
	public static final Block CAMPFIRE = new Block("campfire", BlockTags.CAMPFIRES);

	private Blocks() {
	}
}
