// Stand-in for Minecraft's Screen: a title and the screen it returns to.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
	private final Component title;

	protected Screen(Component title) {
		this.title = title;
	}
}
