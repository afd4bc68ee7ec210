// Stand-in for Minecraft's Level: blocks, weather, entities, game time; records particles and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.of("overworld");
	public static final ResourceKey<Level> NETHER = ResourceKey.of("the_nether");
	public final List<ParticleOptions> particles = new ArrayList<>();
	public final List<SoundEvent> sounds = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	private Biome.Precipitation precipitation = Biome.Precipitation.NONE;
	private long gameTime;

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public abstract boolean isClientSide();

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void tick() {
		gameTime++;
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.removeIf(Entity::isRemoved);
	}

	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public List<Entity> getEntities() {
		return List.copyOf(entities);
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public void setBlockAndUpdate(BlockPos pos, BlockState state) {
		blocks.put(pos, state);
	}

	public Stream<BlockState> getBlockStates(AABB box) {
		return IntStream.rangeClosed((int) Math.floor(box.minX()), (int) Math.ceil(box.maxX()) - 1).boxed()
			.flatMap(x -> IntStream.rangeClosed((int) Math.floor(box.minY()), (int) Math.ceil(box.maxY()) - 1).boxed()
				.flatMap(y -> IntStream.rangeClosed((int) Math.floor(box.minZ()), (int) Math.ceil(box.maxZ()) - 1)
					.mapToObj(z -> getBlockState(new BlockPos(x, y, z)))));
	}

	public void setPrecipitation(Biome.Precipitation precipitation) {
		this.precipitation = precipitation;
	}

	public Biome.Precipitation precipitationAt(BlockPos pos) {
		// One value covers every position here, while Minecraft derives it from the biome at the
		// position and the weather.
		return precipitation;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	/**
	 * The particle is recorded in every level here, while Minecraft's server level shows nothing
	 * and only the client displays it.
	 */
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		particles.add(particle);
	}

	public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(sound);
	}
}
