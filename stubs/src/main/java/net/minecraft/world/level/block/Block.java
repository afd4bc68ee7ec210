// Stand-in for Minecraft's Block: a name, its tags and its one block state.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final String name;
	private final List<TagKey<Block>> tags;
	private final BlockState defaultState = new BlockState(this);

	@SafeVarargs
	public Block(String name, TagKey<Block>... tags) {
		this.name = name;
		this.tags = List.of(tags);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean isIn(TagKey<Block> tag) {
		return tags.contains(tag);
	}

	@Override
	public String toString() {
		return name;
	}
}
