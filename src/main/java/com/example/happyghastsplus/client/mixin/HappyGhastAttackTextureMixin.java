/*
 * Swaps the happy ghast's texture on the client for a firing or moisture-level variant. When the
 * renderer extracts render state, the entity's firing flag and moisture value are copied onto the
 * render state through an accessor interface. When the renderer later asks for the texture, it
 * reads those copied values back, so texture choice never touches the entity itself. Config flags
 * decide whether any swap happens and whether moisture textures take precedence over the plain
 * firing texture.
 */
package com.example.happyghastsplus.client.mixin;

import com.example.happyghastsplus.HappyGhastEnergyAccess;
import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;
import com.example.happyghastsplus.client.HappyGhastFiringRenderStateAccess;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(HappyGhastRenderer.class)
public class HappyGhastAttackTextureMixin {
    /**
     * Used only when moisture is disabled; the moisture branch below always returns one of its own
     * textures instead.
     */
    @Unique private static final Identifier FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_firing_happy_ghast_uv.png"
    );
    /**
     * Each moisture level has a normal and a firing variant, picked as a pair by the state index
     * in the texture hook.
     */
    @Unique private static final Identifier MOISTURE_100_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_100.png"
    );
    @Unique private static final Identifier MOISTURE_100_FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_100_firing.png"
    );
    @Unique private static final Identifier MOISTURE_75_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_75.png"
    );
    @Unique private static final Identifier MOISTURE_75_FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_75_firing.png"
    );
    @Unique private static final Identifier MOISTURE_50_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_50.png"
    );
    @Unique private static final Identifier MOISTURE_50_FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_50_firing.png"
    );
    @Unique private static final Identifier MOISTURE_25_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_25.png"
    );
    @Unique private static final Identifier MOISTURE_25_FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_25_firing.png"
    );
    @Unique private static final Identifier MOISTURE_0_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_0.png"
    );
    @Unique private static final Identifier MOISTURE_0_FIRING_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/entity/happy_ghast_moisture_0_firing.png"
    );

    /**
     * Runs at TAIL so the vanilla fields are already filled before the firing and moisture values
     * are added.
     */
    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/entity/animal/happyghast/HappyGhast;Lnet/minecraft/client/renderer/entity/state/HappyGhastRenderState;F)V",
        at = @At("TAIL")
    )
    private void happyGhastsPlus$extractFiringAndMoistureState(
        HappyGhast happyGhast,
        HappyGhastRenderState renderState,
        float partialTicks,
        CallbackInfo ci
    ) {
        // The cast relies on the render state implementing the accessor interface; the entity
        // casts below rely on the same for energy and moisture.
        HappyGhastFiringRenderStateAccess access = (HappyGhastFiringRenderStateAccess) renderState;
        access.happyGhastsPlus$setFiringFireball(((HappyGhastEnergyAccess) happyGhast).happyGhastsPlus$isFiringFireball());
        access.happyGhastsPlus$setMoisture(((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture());
    }

    @ModifyReturnValue(
        method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/HappyGhastRenderState;)Lnet/minecraft/resources/Identifier;",
        at = @At("RETURN")
    )
    private Identifier happyGhastsPlus$useFiringTexture(Identifier originalTexture, HappyGhastRenderState renderState) {
        HappyGhastsConfig.Values config = HappyGhastsConfig.get();
        // Disabled config or a baby ghast keeps the vanilla texture, even if firing or moisture
        // values were copied.
        if (!config.enabled || renderState.isBaby) {
            return originalTexture;
        }

        HappyGhastFiringRenderStateAccess access = (HappyGhastFiringRenderStateAccess) renderState;
        boolean firing = access.happyGhastsPlus$isFiringFireball();
        // When moisture is enabled, this branch decides every texture, so FIRING_TEXTURE is never
        // reached.
        if (config.enableMoisture) {
            // The index runs from the wettest level down: 0 maps to the 100 texture and 3 to the
            // 25 texture. For example, state 2 while firing gives MOISTURE_50_FIRING_TEXTURE. The
            // default arm takes 4 and any other value, including negatives, and maps it to the 0
            // textures.
            int state = HappyGhastMoisture.getMoistureState(access.happyGhastsPlus$getMoisture());
            return switch (state) {
                case 0 -> firing ? MOISTURE_100_FIRING_TEXTURE : MOISTURE_100_TEXTURE;
                case 1 -> firing ? MOISTURE_75_FIRING_TEXTURE : MOISTURE_75_TEXTURE;
                case 2 -> firing ? MOISTURE_50_FIRING_TEXTURE : MOISTURE_50_TEXTURE;
                case 3 -> firing ? MOISTURE_25_FIRING_TEXTURE : MOISTURE_25_TEXTURE;
                default -> firing ? MOISTURE_0_FIRING_TEXTURE : MOISTURE_0_TEXTURE;
            };
        }
        // Without moisture, firing uses the single firing texture; otherwise the vanilla texture
        // passes through unchanged.
        if (firing) {
            return FIRING_TEXTURE;
        }
        return originalTexture;
    }
}
