// Stand-in for Minecraft's ValueOutput: an entity's saved data, as nested maps and lists.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A concrete class over plain Java values, where Minecraft's ValueOutput is an interface.
 */
public class ValueOutput {
	final Map<String, Object> values = new HashMap<>();

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public ValueOutputList childrenList(String key) {
		ValueOutputList list = new ValueOutputList();
		values.put(key, list.children);
		return list;
	}

	public static class ValueOutputList {
		final List<ValueOutput> children = new ArrayList<>();

		public ValueOutput addChild() {
			ValueOutput child = new ValueOutput();
			children.add(child);
			return child;
		}
	}
}
