// Stand-in for Minecraft's BlockTags: the tags the mod checks.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> FIRE = new TagKey<>(Identifier.withDefaultNamespace("fire"));
	public static final TagKey<Block> CAMPFIRES = new TagKey<>(Identifier.withDefaultNamespace("campfires"));

	private BlockTags() {
	}
}
