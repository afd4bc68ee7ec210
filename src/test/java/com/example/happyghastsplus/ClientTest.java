/*
 * Checks the client side through Game: a test acts on the server player and ghast, ticks so the
 * client copy catches up, then inspects what the HUD extraction drew, the texture the renderer
 * picks, the field-of-view modifier, the particles the client level collected and what the config
 * screen saves. Settings changed on the object Game.reset returns take effect at once and last
 * until the next reset.
 */
package com.example.happyghastsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.happyghastsplus.client.HappyGhastFiringRenderStateAccess;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

// The HUD, textures, field of view, overfeed particles and the config screen.
class ClientTest {
	/**
	 * The vehicle of the client player, so render-state extraction works on the client copy rather
	 * than on the server object that mountedGhast returns.
	 */
	private static HappyGhast twin() {
		return (HappyGhast) Game.MC.player.getVehicle();
	}

	/**
	 * Skips the first drawn entry, the same one the test steps over when it reads index 1, so an
	 * empty list means nothing else was drawn.
	 */
	private static List<String> hud() {
		return Game.MC.extractHud().drawn.stream().skip(1).map(Drawn::what).toList();
	}

	@Test
	void theHudShowsEnergyOverfeedAndMoistureThenStaysAndFadesAfterDismounting() throws Exception {
		HappyGhastsConfig.Values config = Game.reset();
		config.maxFireballEnergy = 4;
		// The gauge stays 0.1 s after dismounting and then fades over 100 s, so a short wait shows
		// it only barely faded.
		config.fireballMeterDismountStaySeconds = 0.1;
		config.fireballMeterDismountFadeSeconds = 100.0;
		HappyGhast ghast = Game.mountedGhast();
		Game.MC.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GHAST_TEAR));
		// One ghast tear gives 3 energy, so with a maximum of 4 the meter shows three filled
		// segments and one empty one.
		Game.MC.serverPlayer.interactOn(ghast, InteractionHand.MAIN_HAND);
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(30F);
		Game.MC.tick();
		List<Drawn> drawn = Game.MC.extractHud().drawn;
		assertEquals(3, drawn.stream().filter(d -> d.what().endsWith("fireball_meter_filled.png")).count());
		assertEquals(1, drawn.stream().filter(d -> d.what().endsWith("fireball_meter_empty.png")).count());
		assertTrue(drawn.contains(new Drawn("blit", "happy-ghasts:textures/gui/moisture_icon_50.png", 0, 0, -1)));
		// At 30 % moisture the icon is the _50 one, and the text uses the colour that
		// getMoistureTextColor gives for 30.
		assertTrue(drawn.contains(new Drawn("text", "30%", 9, 1, HappyGhastMoisture.getMoistureTextColor(30F))));
		assertTrue(drawn.stream().noneMatch(d -> d.color() == 0xFFFFCC00), "no overfeed bar yet");
		((HappyGhastEnergyAccess) ghast).happyGhastsPlus$setFireballOverfeed(20);
		Game.MC.tick();
		assertTrue(Game.MC.extractHud().drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xFFFFCC00));

		Game.MC.serverPlayer.stopRiding();
		Game.MC.tick();
		assertEquals(new Drawn("blit", "happy-ghasts:textures/gui/fireball_meter_filled.png", 172, 180, -1), Game.MC.extractHud().drawn.get(1), "stays");
		// After 300 ms, which is 200 ms past the stay, the alpha is 1 - 200 / 100000 = 0.998, so
		// the top byte of the colour falls just under 255.
		Thread.sleep(300);
		Drawn fading = Game.MC.extractHud().drawn.get(1);
		assertTrue(fading.what().endsWith("fireball_meter_filled.png") && fading.color() >>> 24 < 255, "fading after the stay");
		// With no fade time and the stay already over, the alpha drops to 0 and nothing more is
		// drawn.
		config.fireballMeterDismountFadeSeconds = 0.0;
		assertEquals(List.of(), hud(), "gone after the fade");
		Game.mountedGhast();
		// After remounting, turning showEnergyHud off keeps the list empty even while riding.
		config.showEnergyHud = false;
		assertEquals(List.of(), hud());
	}

	@Test
	void theRendererPicksMoistureAndFiringTexturesThatAllExist() {
		HappyGhastsConfig.Values config = Game.reset();
		HappyGhast ghast = Game.mountedGhast();
		HappyGhastRenderer renderer = new HappyGhastRenderer();
		HappyGhastRenderState state = renderer.createRenderState();
		((HappyGhastMoistureAccess) ghast).happyGhastsPlus$setMoisture(60F);
		Game.MC.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FIRE_CHARGE));
		Game.MC.serverPlayer.interactOn(ghast, InteractionHand.MAIN_HAND);
		Game.MC.serverPlayer.useItem(InteractionHand.MAIN_HAND);
		Game.MC.tick();
		renderer.extractRenderState(twin(), state, 1.0F);
		// 60 % lies in the band whose texture is named _75, and the _firing variant shows while
		// the firing flag set by the shot is on; 20 ticks later the flag has cleared.
		assertEquals("happy-ghasts:textures/entity/happy_ghast_moisture_75_firing.png", renderer.getTextureLocation(state).toString());
		Game.ticks(20);
		renderer.extractRenderState(twin(), state, 1.0F);
		assertEquals("happy-ghasts:textures/entity/happy_ghast_moisture_75.png", renderer.getTextureLocation(state).toString());
		// With the mod disabled, or for a baby, the vanilla textures come back.
		config.enabled = false;
		assertEquals("minecraft:textures/entity/ghast/happy_ghast.png", renderer.getTextureLocation(state).toString());
		config.enabled = true;
		state.isBaby = true;
		assertEquals("minecraft:textures/entity/ghast/ghastling.png", renderer.getTextureLocation(state).toString());

		state.isBaby = false;
		Set<String> textures = new HashSet<>();
		// The 20 mixes of moisture switch, level and firing flag are set straight on the render
		// state and must give 12 distinct paths; each path outside the vanilla ghast folder must
		// exist as a resource.
		for (boolean moisture : new boolean[] {true, false}) {
			config.enableMoisture = moisture;
			for (float level : new float[] {100F, 60F, 30F, 15F, 0F}) {
				for (boolean firing : new boolean[] {true, false}) {
					((HappyGhastFiringRenderStateAccess) state).happyGhastsPlus$setMoisture(level);
					((HappyGhastFiringRenderStateAccess) state).happyGhastsPlus$setFiringFireball(firing);
					textures.add(renderer.getTextureLocation(state).path());
				}
			}
		}
		assertEquals(12, textures.size());
		textures.stream().filter(path -> !path.contains("/ghast/"))
			.forEach(path -> assertNotNull(getClass().getResource("/assets/happy-ghasts/" + path), path));
	}

	@Test
	void sprintingWhileRidingLeavesTheFieldOfViewAlone() {
		Game.reset();
		Game.mountedGhast();
		Game.MC.player.setSprinting(true);
		// Sprinting while riding keeps the modifier at 1.0, while the same sprint on foot gives
		// 1.15.
		assertEquals(1.0F, Game.MC.player.getFieldOfViewModifier(true, 1.0F));
		Game.MC.serverPlayer.stopRiding();
		Game.MC.tick();
		Game.MC.player.setSprinting(true);
		assertEquals(1.15F, Game.MC.player.getFieldOfViewModifier(true, 1.0F));
	}

	@Test
	void anOverfedGhastSmokesAndFlamesOnTheClient() {
		Game.reset();
		HappyGhast ghast = Game.spawnGhast(Game.MC.server.overworld());
		Game.ticks(20);
		// There are no particles before overfeeding; an overfeed of 45 brings flame and smoke
		// within 20 ticks.
		assertEquals(List.of(), Game.MC.level.particles);
		((HappyGhastEnergyAccess) ghast).happyGhastsPlus$setFireballOverfeed(45);
		Game.ticks(20);
		assertTrue(Game.MC.level.particles.contains(ParticleTypes.FLAME));
		assertTrue(Game.MC.level.particles.stream().anyMatch(p -> p == ParticleTypes.SMOKE || p == ParticleTypes.LARGE_SMOKE));
	}

	@Test
	void theConfigScreenFromModMenuSavesToTheFileAtOnceAndForTheNextStart() throws Exception {
		Game.reset();
		ClothConfigScreen screen = (ClothConfigScreen) ModMenu.getConfigScreen("happy-ghasts", null);
		// Entries are found by category and label text, so renaming either on the screen breaks
		// these lookups.
		screen.getEntry("Fireballs", "Maximum fireball energy").setValue(7);
		screen.getEntry("General", "Maximum health").setValue(50.0);
		// saveAll updates the live config and writes the JSON at once, and a fresh start then
		// reads 7 energy, 50 max health and a ghast built with 50.
		screen.saveAll();
		assertEquals(7, HappyGhastsConfig.get().maxFireballEnergy);
		assertTrue(Files.readString(Game.MC_DIR.resolve("config/happy-ghasts.json")).contains("\"maxFireballEnergy\": 7"));
		assertEquals("7 50.0 50.0", Game.inFreshGame(Game.MC_DIR, LoadingTest.FreshStart.class));
		// Writes the defaults back so that later tests, and fresh starts from MC_DIR, see them.
		Game.reset();
	}

	@Test
	void aSettingOnTwoPagesKeepsTheChangeMadeOnEither() throws Exception {
		Game.reset();
		ClothConfigScreen screen = (ClothConfigScreen) ModMenu.getConfigScreen("happy-ghasts", null);
		screen.getEntry("General", "Enable moisture mechanics").setValue(false);
		screen.saveAll();
		assertFalse(HappyGhastsConfig.get().enableMoisture);
		assertTrue(Files.readString(Game.MC_DIR.resolve("config/happy-ghasts.json")).contains("\"enableMoisture\": false"));
		Game.reset();
	}
}
