// Stand-in for Minecraft's ServerPlayer: takes the client's input; uses an item in the air as the server does.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private Input lastClientInput = Input.EMPTY;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	public Input getLastClientInput() {
		return lastClientInput;
	}

	public void setLastClientInput(Input input) {
		this.lastClientInput = input;
		// Here the input also sets strafe, forward, jump and sneak at once, while Minecraft's
		// setter only stores it.
		this.xxa = (input.left() ? 1.0F : 0.0F) - (input.right() ? 1.0F : 0.0F);
		this.zza = (input.forward() ? 1.0F : 0.0F) - (input.backward() ? 1.0F : 0.0F);
		setJumping(input.jump());
		setShiftKeyDown(input.shift());
	}

	public InteractionResult useItem(InteractionHand hand) {
		InteractionResult result = UseItemCallback.EVENT.invoker().interact(this, level(), hand);
		return result != InteractionResult.PASS ? result : getItemInHand(hand).use(level(), this, hand);
	}
}
