// Stand-in for Minecraft's AbstractClientPlayer: the field-of-view modifier from flying and sprinting.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	protected AbstractClientPlayer(ClientLevel level) {
		super(level);
	}

	public float getFieldOfViewModifier(boolean firstPerson, float effectScale) {
		float modifier = 1.0F;
		if (getAbilities().flying) {
			modifier *= 1.1F;
		}
		// The factor is fixed here; Minecraft derives it from movement speed.
		if (isSprinting()) {
			modifier *= 1.15F;
		}
		return Mth.lerp(effectScale, 1.0F, modifier);
	}
}
