// Stand-in for Mod Menu: opens a mod's config screen from its modmenu entrypoint's factory.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

public final class ModMenu {
	private ModMenu() {
	}

	public static Screen getConfigScreen(String modId, Screen parent) {
		return FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class).stream()
			.filter(container -> container.modId().equals(modId))
			.map(container -> (Screen) container.entrypoint().getModConfigScreenFactory().create(parent))
			.findFirst().orElse(null);
	}
}
