// Stand-in for Minecraft's AttributeInstance: a base value, with no modifiers.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private double baseValue;

	public AttributeInstance(Attribute attribute) {
		this.baseValue = attribute.defaultValue();
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	/**
	 * Gives the bare base value, unlike Minecraft, which adds modifiers and clamps to the
	 * attribute's range.
	 */
	public double getValue() {
		return baseValue;
	}
}
