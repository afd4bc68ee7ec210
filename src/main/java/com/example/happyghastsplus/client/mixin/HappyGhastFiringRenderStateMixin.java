/*
 * Adds two mutable per-instance values to each happy ghast render state, a firing flag and a
 * moisture level. It exposes them only through the HappyGhastFiringRenderStateAccess getters and
 * setters, with no further logic.
 */
package com.example.happyghastsplus.client.mixin;

import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.client.HappyGhastFiringRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Extends HappyGhastRenderState with a flag indicating whether the ghast is currently firing a fireball,
 * and with the ghast's current moisture level.
 */
@Environment(EnvType.CLIENT)
@Mixin(HappyGhastRenderState.class)
public class HappyGhastFiringRenderStateMixin implements HappyGhastFiringRenderStateAccess {
    @Unique private boolean happyGhastsPlus$firingFireball;
    /**
     * The firing flag starts as false and moisture starts at HappyGhastMoisture.DEFAULT_MOISTURE,
     * so a state whose setters were never called reads those values rather than zero.
     */
    @Unique private float happyGhastsPlus$moisture = HappyGhastMoisture.DEFAULT_MOISTURE;

    @Override
    public boolean happyGhastsPlus$isFiringFireball() {
        return happyGhastsPlus$firingFireball;
    }

    @Override
    public void happyGhastsPlus$setFiringFireball(boolean firingFireball) {
        this.happyGhastsPlus$firingFireball = firingFireball;
    }

    @Override
    public float happyGhastsPlus$getMoisture() {
        return happyGhastsPlus$moisture;
    }

    @Override
    public void happyGhastsPlus$setMoisture(float moisture) {
        this.happyGhastsPlus$moisture = moisture;
    }
}
