/*
 * Starts one game with the mod when the class loads and shares it across all tests. It offers the
 * steps the tests build on: reset restores default settings and an empty world, spawnGhast and
 * mountedGhast add ghasts, ticks advances time, and inFreshGame runs a task in a separate start of
 * the game.
 */
package com.example.happyghastsplus;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;

// The stand-in game, started once with the mod for all tests; each test takes a fresh ghast in a clean world.
final class Game {
	static final Path MC_DIR = Path.of("test-game");
	static final Minecraft MC = Minecraft.start(MC_DIR);
	/**
	 * Counts spawns so that each ghast gets its own X, 100 blocks apart: 100, 200, 300 and so on.
	 */
	private static int ghasts;

	private Game() {
	}

	static HappyGhastsConfig.Values reset() {
		// Saving a new default Values sets what get() returns afterwards, and tests then change
		// that returned object directly.
		HappyGhastsConfig.save(new HappyGhastsConfig.Values());
		MC.serverPlayer.stopRiding();
		MC.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		MC.serverPlayer.getAbilities().instabuild = false;
		for (KeyMapping key : new KeyMapping[] {MC.options.keyUp, MC.options.keyJump, MC.options.keyShift, MC.options.keySprint}) {
			key.setDown(false);
			// Draining queued clicks keeps a press from an earlier test from acting in this one.
			while (key.consumeClick()) {
			}
		}
		for (ServerLevel level : new ServerLevel[] {MC.server.overworld(), MC.server.nether()}) {
			level.setPrecipitation(Biome.Precipitation.NONE);
			level.getEntities().stream().filter(entity -> !(entity instanceof Player)).forEach(Entity::discard);
		}
		// One tick lets the discards and other changes reach the client before its particle and
		// sound lists are emptied.
		MC.tick();
		MC.level.particles.clear();
		MC.level.sounds.clear();
		return HappyGhastsConfig.get();
	}

	static HappyGhast spawnGhast(ServerLevel level) {
		HappyGhast ghast = new HappyGhast(level);
		ghast.setPos(100.0 * ++ghasts, 100.0, 0.0);
		level.addFreshEntity(ghast);
		return ghast;
	}

	static HappyGhast mountedGhast() {
		HappyGhast ghast = spawnGhast(MC.server.overworld());
		// With the main hand emptied by reset, interacting mounts the ghast rather than feeding
		// it, and the tick syncs the ride to the client.
		MC.serverPlayer.interactOn(ghast, InteractionHand.MAIN_HAND);
		MC.tick();
		return ghast;
	}

	// Starts the game anew, in a class loader of its own, and runs the task in it.
	static Object inFreshGame(Path gameDir, Class<? extends Function<Path, Object>> task) throws Exception {
		String[] classPath = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[classPath.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = Path.of(classPath[i]).toUri().toURL();
		}
		// The parent is the platform loader, so the game, the mod and its config load again with
		// fresh static state; only platform classes such as String are shared, so tasks return
		// plain strings that the caller can compare.
		try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
			@SuppressWarnings("unchecked")
			Function<Path, Object> fresh = (Function<Path, Object>) loader.loadClass(task.getName()).getDeclaredConstructor().newInstance();
			return fresh.apply(gameDir);
		}
	}

	static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			MC.tick();
		}
	}
}
