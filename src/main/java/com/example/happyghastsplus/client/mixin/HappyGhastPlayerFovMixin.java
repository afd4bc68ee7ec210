/*
 * Replaces the player's field-of-view modifier while they ride a happy ghast and the mod is
 * enabled. The modifier is computed only from flying, bow drawing and first-person scoping,
 * leaving out the other inputs of the vanilla calculation. In every other case the vanilla method
 * runs unchanged.
 */
package com.example.happyghastsplus.client.mixin;

import com.example.happyghastsplus.HappyGhastsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(AbstractClientPlayer.class)
public abstract class HappyGhastPlayerFovMixin {
    /**
     * Runs at the head of the method and cancels it by setting a return value; returning without
     * setting one lets the vanilla method run.
     */
    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void happyGhastsPlus$suppressSprintFovWhileRiding(
        boolean firstPerson,
        float effectScale,
        CallbackInfoReturnable<Float> cir
    ) {
        AbstractClientPlayer player = (AbstractClientPlayer)(Object)this;
        if (!HappyGhastsConfig.get().enabled || !(player.getVehicle() instanceof HappyGhast)) {
            return;
        }

        float modifier = 1.0f;
        if (player.getAbilities().flying) {
            modifier *= 1.1f;
        }

        if (player.isUsingItem()) {
            if (player.getUseItem().is(Items.BOW)) {
                // Bow draw progress is ticks/20 capped at 1, and it narrows the view by up to 15%.
                // For example, 10 ticks gives a scale of 0.5 and a multiplier of 1 - 0.25*0.15 =
                // 0.9625.
                float scale = Math.min(player.getTicksUsingItem() / 20.0f, 1f);
                modifier *= 1f - Mth.square(scale) * 0.15f;
            } else if (firstPerson && player.isScoping()) {
                // First-person scoping returns a fixed 0.1 right away and skips the effect-scale
                // blend.
                cir.setReturnValue(0.1f);
                return;
            }
        }

        // effectScale blends between 1 (no change) and the computed modifier, so flying alone at a
        // scale of 0.5 gives 1.05.
        cir.setReturnValue(Mth.lerp(effectScale, 1.0f, modifier));
    }
}
