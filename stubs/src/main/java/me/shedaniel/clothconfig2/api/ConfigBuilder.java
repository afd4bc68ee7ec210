// Stand-in for Cloth Config's ConfigBuilder: the parent screen and background are not kept, as nothing is drawn.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ConfigBuilder {
	private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
	private Component title = Component.literal("");
	private Runnable savingRunnable = () -> {
	};

	private ConfigBuilder() {
	}

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	/**
	 * Cloth Config keeps this screen and reopens it when its config screen closes, but this stub
	 * drops it.
	 */
	public ConfigBuilder setParentScreen(Screen parent) {
		return this;
	}

	public ConfigBuilder setTitle(Component title) {
		this.title = title;
		return this;
	}

	public ConfigBuilder setDefaultBackgroundTexture(Identifier texture) {
		return this;
	}

	public ConfigEntryBuilder entryBuilder() {
		return new ConfigEntryBuilder();
	}

	public ConfigCategory getOrCreateCategory(Component name) {
		return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory());
	}

	public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
		this.savingRunnable = savingRunnable;
		return this;
	}

	public Screen build() {
		Map<String, List<ClothConfigScreen.Entry<?>>> entries = new LinkedHashMap<>();
		categories.forEach((name, category) -> entries.put(name, category.entries));
		return new ClothConfigScreen(title, entries, savingRunnable);
	}
}
