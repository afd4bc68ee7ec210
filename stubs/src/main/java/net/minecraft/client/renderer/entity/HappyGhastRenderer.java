// Stand-in for Minecraft's HappyGhastRenderer: extracts the render state and picks the texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

public class HappyGhastRenderer {
	private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/ghast/happy_ghast.png");
	private static final Identifier BABY_TEXTURE = Identifier.withDefaultNamespace("textures/entity/ghast/ghastling.png");

	public HappyGhastRenderState createRenderState() {
		return new HappyGhastRenderState();
	}

	/**
	 * Only isBaby is filled here, while Minecraft's renderer also fills the common living-entity
	 * state.
	 */
	public void extractRenderState(HappyGhast happyGhast, HappyGhastRenderState renderState, float partialTicks) {
		renderState.isBaby = happyGhast.isBaby();
	}

	public Identifier getTextureLocation(HappyGhastRenderState renderState) {
		return renderState.isBaby ? BABY_TEXTURE : TEXTURE;
	}
}
