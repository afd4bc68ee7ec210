// Stand-in for Minecraft's HappyGhastRenderState: what the renderer reads off a happy ghast.
package net.minecraft.client.renderer.entity.state;

public class HappyGhastRenderState {
	public boolean isBaby;
}
