/*
 * Player actions are direct calls on the server player, and movement comes from keys set in
 * game.options. Every step is followed by game.tick() before its state and HUD are printed. The
 * ghast, level and player are held for the whole run, so each step starts from what the one before
 * it left.
 */
package com.example.happyghastsplus.example;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// The host's part only: start the game with the mod, mount a happy ghast, feed it, fly, fire, read the HUD, dismount.
public final class Example {
	private Example() {
	}

	public static void main(String[] args) {
		// The first argument, if given, is the game folder; otherwise a relative folder named
		// example-game is used.
		Minecraft game = Minecraft.start(Path.of(args.length > 0 ? args[0] : "example-game"));
		ServerLevel level = game.server.overworld();
		ServerPlayer player = game.serverPlayer;
		HappyGhast ghast = new HappyGhast(level);
		ghast.setPos(0.0, 100.0, 0.0);
		level.addFreshEntity(ghast);

		player.interactOn(ghast, InteractionHand.MAIN_HAND);
		game.tick();
		System.out.println("Riding the happy ghast: " + (player.getVehicle() == ghast) + ", health " + ghast.getHealth() + "/" + ghast.getMaxHealth());

		ItemStack fireCharges = new ItemStack(Items.FIRE_CHARGE, 3);
		player.setItemInHand(InteractionHand.MAIN_HAND, fireCharges);
		// This is the same interaction call as the mount, now with three fire charges in hand. The
		// count printed is read from the stack object that was handed to setItemInHand.
		player.interactOn(ghast, InteractionHand.MAIN_HAND);
		game.tick();
		System.out.println("Fed a fire charge, " + fireCharges.getCount() + " left; HUD: " + hud(game));

		game.options.keyUp.setDown(true);
		for (int tick = 0; tick < 100; tick++) {
			game.tick();
		}
		// The key is released so the later ticks run without forward held.
		game.options.keyUp.setDown(false);
		System.out.printf("Flew forward for 100 ticks to z=%.1f; HUD: %s%n", ghast.getZ(), hud(game));

		// String concatenation evaluates left to right, so the two uses run in this order in the
		// same tick, with no game.tick() between them.
		System.out.println("Fire: " + player.useItem(InteractionHand.MAIN_HAND) + ", again at once: " + player.useItem(InteractionHand.MAIN_HAND));
		game.tick();
		long fireballs = level.getEntities().stream().filter(LargeFireball.class::isInstance).count();
		System.out.println("Fireballs in the air: " + fireballs + ", sounds on the client: " + game.level.sounds + "; HUD: " + hud(game));

		game.options.keySprint.setDown(true);
		game.tick();
		game.options.keySprint.setDown(false);
		System.out.println("Pressed sprint: still riding " + player.isPassenger() + "; HUD: " + hud(game));
	}

	/**
	 * Counts the drawn entries whose texture ends in fireball_meter_filled.png. The first text
	 * entry is taken as the moisture reading, or none when no text was drawn.
	 */
	private static String hud(Minecraft game) {
		GuiGraphicsExtractor graphics = game.extractHud();
		long filled = graphics.drawn.stream().filter(drawn -> drawn.what().endsWith("fireball_meter_filled.png")).count();
		String moisture = graphics.drawn.stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphicsExtractor.Drawn::what).findFirst().orElse("none");
		return filled + " energy slots filled, moisture " + moisture;
	}
}
