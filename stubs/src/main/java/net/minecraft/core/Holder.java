// Stand-in for Minecraft's registry Holder: a direct reference to a value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
