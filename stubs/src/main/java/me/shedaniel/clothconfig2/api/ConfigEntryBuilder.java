// Stand-in for Cloth Config's ConfigEntryBuilder: toggle, int and double fields.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
	public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
		return new FieldBuilder<>(name, value);
	}

	public FieldBuilder<Integer> startIntField(Component name, int value) {
		return new FieldBuilder<>(name, value);
	}

	public FieldBuilder<Double> startDoubleField(Component name, double value) {
		return new FieldBuilder<>(name, value);
	}

	public static final class FieldBuilder<T extends Comparable<T>> {
		private final Component name;
		private final T value;
		private T minimum;
		private T maximum;
		private Consumer<T> saveConsumer = value -> {
		};

		FieldBuilder(Component name, T value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * The default is dropped here; Cloth Config keeps it for the field's reset button.
		 */
		public FieldBuilder<T> setDefaultValue(T defaultValue) {
			return this;
		}

		public FieldBuilder<T> setMin(T minimum) {
			this.minimum = minimum;
			return this;
		}

		public FieldBuilder<T> setMax(T maximum) {
			this.maximum = maximum;
			return this;
		}

		public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
			this.saveConsumer = saveConsumer;
			return this;
		}

		public ClothConfigScreen.Entry<T> build() {
			return new ClothConfigScreen.Entry<>(name.getString(), value, minimum, maximum, saveConsumer);
		}
	}
}
