// Stand-in for Cloth Config's ConfigCategory: its entries in order.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

public final class ConfigCategory {
	final List<ClothConfigScreen.Entry<?>> entries = new ArrayList<>();

	public ConfigCategory addEntry(ClothConfigScreen.Entry<?> entry) {
		entries.add(entry);
		return this;
	}
}
