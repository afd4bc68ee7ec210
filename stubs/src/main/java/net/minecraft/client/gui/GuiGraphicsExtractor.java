// Stand-in for Minecraft's GuiGraphicsExtractor: records what the HUD draws instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
	public final List<Drawn> drawn = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final int width;
	private final int height;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	/**
	 * Only the first corner and the color are recorded, and blit likewise drops size and UV, while
	 * Minecraft's class draws them.
	 */
	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(new Drawn("fill", "", x1, y1, color));
	}

	public void outline(int x, int y, int width, int height, int color) {
		drawn.add(new Drawn("outline", "", x, y, color));
	}

	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
		drawn.add(new Drawn("blit", texture.toString(), x, y, color));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(new Drawn("text", text, x, y, color));
	}

	public record Drawn(String kind, String what, int x, int y, int color) {
	}
}
