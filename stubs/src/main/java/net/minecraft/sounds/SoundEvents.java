// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final Holder<SoundEvent> GENERIC_DRINK = new Holder<>(of("entity.generic.drink"));
	public static final SoundEvent GHAST_WARN = of("entity.ghast.warn");
	public static final SoundEvent GHAST_SHOOT = of("entity.ghast.shoot");

	private SoundEvents() {
	}

	private static SoundEvent of(String name) {
		return new SoundEvent(Identifier.withDefaultNamespace(name));
	}
}
