// Stand-in for Minecraft's integrated server: the overworld and the Nether, ticked together.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
	private final ServerLevel nether = new ServerLevel(Level.NETHER);

	public ServerLevel overworld() {
		return overworld;
	}

	public ServerLevel nether() {
		return nether;
	}

	public void tick() {
		overworld.tick();
		nether.tick();
	}
}
