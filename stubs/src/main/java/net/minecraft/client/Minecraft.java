// Stand-in for Minecraft's client and its start: runs the mods' entrypoints, holds the integrated server,
// the client level with a twin of each server entity, the key mappings and the HUD.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.Level;

public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Hud hud = new Hud();
	public final MinecraftServer server = new MinecraftServer();
	public final ServerPlayer serverPlayer = new ServerPlayer(server.overworld());
	public final ClientLevel level = new ClientLevel(Level.OVERWORLD);
	public final LocalPlayer player = new LocalPlayer(level);
	private final Map<Entity, Entity> twins = new IdentityHashMap<>();

	private Minecraft() {
		server.overworld().addFreshEntity(serverPlayer);
		level.addFreshEntity(player);
		twins.put(serverPlayer, player);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public static Minecraft start(Path gameDir) {
		FabricLoader.getInstance().setGameDir(gameDir);
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		instance = new Minecraft();
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		return instance;
	}

	public void tick() {
		serverPlayer.setLastClientInput(new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
			options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown()));
		player.setSprinting(options.keySprint.isDown() && options.keyUp.isDown());
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		// The server ticks on this thread right after the client tick event, whereas Minecraft's
		// integrated server runs on its own thread.
		server.tick();
		syncTwins();
		level.tick();
	}

	public GuiGraphicsExtractor extractHud() {
		// The screen is a fixed 320 by 240 here, while Minecraft uses the window's scaled size.
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
		hud.extractHotbarAndDecorations(graphics, DeltaTracker.ZERO);
		return graphics;
	}

	/**
	 * Server entities are copied onto client twins in the same process here, whereas Minecraft
	 * sends entity data and movement to the client as network packets.
	 */
	private void syncTwins() {
		twins.entrySet().removeIf(pair -> {
			if (pair.getKey().isRemoved()) {
				pair.getValue().discard();
			}
			return pair.getKey().isRemoved();
		});
		for (Entity original : serverPlayer.level().getEntities()) {
			twins.computeIfAbsent(original, this::createTwin);
		}
		twins.forEach((original, twin) -> {
			twin.getEntityData().assignValues(original.getEntityData());
			twin.setPos(original.position());
			twin.setXRot(original.getXRot());
			twin.setYRot(original.getYRot());
			Entity vehicle = twins.get(original.getVehicle());
			if (twin.getVehicle() != vehicle) {
				twin.stopRiding();
				if (vehicle != null) {
					twin.startRiding(vehicle);
				}
			}
		});
	}

	private Entity createTwin(Entity original) {
		try {
			Entity twin = original.getClass().getConstructor(Level.class).newInstance(level);
			level.addFreshEntity(twin);
			return twin;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No client twin for " + original.getClass(), e);
		}
	}
}
