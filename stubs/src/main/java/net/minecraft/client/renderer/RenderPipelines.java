// Stand-in for Minecraft's RenderPipelines: pipelines by name, as nothing is rendered.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {
	}
}
