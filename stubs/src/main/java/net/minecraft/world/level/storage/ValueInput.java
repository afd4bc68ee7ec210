// Stand-in for Minecraft's ValueInput: reads what a ValueOutput saved.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Map;

/**
 * A concrete class reading a map shared with its ValueOutput, where Minecraft's ValueInput is an
 * interface.
 */
public class ValueInput {
	private final Map<String, Object> values;

	private ValueInput(Map<String, Object> values) {
		this.values = values;
	}

	public static ValueInput of(ValueOutput saved) {
		return new ValueInput(saved.values);
	}

	public int getIntOr(String key, int fallback) {
		return values.get(key) instanceof Integer value ? value : fallback;
	}

	public float getFloatOr(String key, float fallback) {
		return values.get(key) instanceof Float value ? value : fallback;
	}

	public long getLongOr(String key, long fallback) {
		return values.get(key) instanceof Long value ? value : fallback;
	}

	public Iterable<ValueInput> childrenListOrEmpty(String key) {
		if (!(values.get(key) instanceof List<?> children)) {
			return List.of();
		}
		return children.stream().map(child -> new ValueInput(((ValueOutput) child).values)).toList();
	}
}
