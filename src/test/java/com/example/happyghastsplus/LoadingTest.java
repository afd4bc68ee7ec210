/*
 * Starts the game anew through Game.inFreshGame and checks which config is in force from the first
 * tick: a file written beforehand, no file at all, and values saved by the running game.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.junit.jupiter.api.Test;

class LoadingTest {
	// Runs in a new start of the game: the config in force and a ghast's max health after one tick.
	public static class FreshStart implements Function<Path, Object> {
		@Override
		public Object apply(Path gameDir) {
			// FreshStart is created by reflection from another class loader, which is why it is
			// public; the config and the ghast's max health are read after one tick and returned
			// as one string the caller's loader can compare.
			Minecraft game = Minecraft.start(gameDir);
			HappyGhast ghast = new HappyGhast(game.server.overworld());
			game.server.overworld().addFreshEntity(ghast);
			game.tick();
			HappyGhastsConfig.Values config = HappyGhastsConfig.get();
			return config.maxFireballEnergy + " " + config.maxHealth + " " + ghast.getMaxHealth();
		}
	}

	@Test
	void aConfigFileWrittenBeforehandIsInForceFromTheStart() throws Exception {
		Path gameDir = Files.createTempDirectory(Path.of("."), "loading");
		Files.createDirectories(gameDir.resolve("config"));
		// Only maxHealth is given, so max fireball energy keeps its default of 16.
		Files.writeString(gameDir.resolve("config/happy-ghasts.json"), "{\"maxHealth\": 60.0}");
		assertEquals("16 60.0 60.0", Game.inFreshGame(gameDir, FreshStart.class));
	}

	@Test
	void withoutAConfigFileTheDefaultsApply() throws Exception {
		assertEquals("16 40.0 40.0", Game.inFreshGame(Files.createTempDirectory(Path.of("."), "loading"), FreshStart.class));
	}

	@Test
	void savedValuesAreReadBackAtTheNextStart() throws Exception {
		HappyGhastsConfig.Values config = Game.reset();
		config.maxFireballEnergy = 9;
		HappyGhastsConfig.save(config);
		assertEquals("9 40.0 40.0", Game.inFreshGame(Game.MC_DIR, FreshStart.class));
		// Restores the defaults for the tests that follow.
		Game.reset();
	}
}
