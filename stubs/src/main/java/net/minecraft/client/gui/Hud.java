// Stand-in for Minecraft's Hud: draws the hotbar.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class Hud {
	private static final Identifier HOTBAR = Identifier.withDefaultNamespace("hud/hotbar");

	/**
	 * Only the hotbar is drawn here, while Minecraft also draws the health, food and experience
	 * decorations.
	 */
	public void extractHotbarAndDecorations(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		graphics.blit(RenderPipelines.GUI_TEXTURED, HOTBAR, graphics.guiWidth() / 2 - 91, graphics.guiHeight() - 22, 0.0F, 0.0F, 182, 22, 182, 22, -1);
	}
}
