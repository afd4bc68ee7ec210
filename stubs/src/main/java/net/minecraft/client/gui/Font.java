// Stand-in for Minecraft's Font: nothing is drawn for real.
package net.minecraft.client.gui;

public class Font {
}
