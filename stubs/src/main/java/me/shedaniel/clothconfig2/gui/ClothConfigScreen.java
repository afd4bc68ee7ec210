// Stand-in for Cloth Config's screen: keeps its entries by category; a caller changes values and saves,
// which runs every entry's save consumer and then the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
	private final Map<String, List<Entry<?>>> categories;
	private final Runnable savingRunnable;

	public ClothConfigScreen(Component title, Map<String, List<Entry<?>>> categories, Runnable savingRunnable) {
		super(title);
		this.categories = categories;
		this.savingRunnable = savingRunnable;
	}

	public Entry<?> getEntry(String category, String name) {
		return categories.get(category).stream().filter(entry -> entry.name.equals(name)).findFirst().orElseThrow();
	}

	public void saveAll() {
		categories.values().forEach(entries -> entries.forEach(Entry::save));
		savingRunnable.run();
	}

	public static final class Entry<T extends Comparable<T>> {
		private final String name;
		private final T minimum;
		private final T maximum;
		private final Consumer<T> saveConsumer;
		private T value;

		public Entry(String name, T value, T minimum, T maximum, Consumer<T> saveConsumer) {
			this.name = name;
			this.value = value;
			this.minimum = minimum;
			this.maximum = maximum;
			this.saveConsumer = saveConsumer;
		}

		/** Out-of-range values are refused, as Cloth Config's fields refuse to save them. */
		@SuppressWarnings("unchecked")
		public void setValue(Object newValue) {
			T typed = (T) value.getClass().cast(newValue);
			if ((minimum != null && typed.compareTo(minimum) < 0) || (maximum != null && typed.compareTo(maximum) > 0)) {
				throw new IllegalArgumentException(name + " must lie between " + minimum + " and " + maximum);
			}
			value = typed;
		}

		void save() {
			saveConsumer.accept(value);
		}
	}
}
