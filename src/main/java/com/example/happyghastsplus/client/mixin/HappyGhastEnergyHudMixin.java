/*
 * Draws a fireball energy meter, an overfeed border and an optional moisture readout above the
 * right half of the hotbar while the local player rides a happy ghast, after the vanilla
 * hotbar-and-decorations pass has finished. Static fields carry ride state from frame to frame.
 * Each riding frame records the ghast and its readings. After a dismount, the meter keeps drawing
 * with the alpha from HappyGhastEnergy.calculateDismountAlpha until that alpha is near zero.
 * During that fade, values come from the ghast while it is not removed and from the cached
 * readings after that.
 */
package com.example.happyghastsplus.client.mixin;

import com.example.happyghastsplus.HappyGhastEnergy;
import com.example.happyghastsplus.HappyGhastEnergyAccess;
import com.example.happyghastsplus.HappyGhastMoisture;
import com.example.happyghastsplus.HappyGhastMoistureAccess;
import com.example.happyghastsplus.HappyGhastsConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Util;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(Hud.class)
public class HappyGhastEnergyHudMixin {
    /**
     * Each slot texture is 4x8 pixels and slots sit 4 pixels apart, so neighbouring slots touch
     * with no gap.
     */
    private static final int ENERGY_TEXTURE_WIDTH = 4;
    private static final int ENERGY_TEXTURE_HEIGHT = 8;
    private static final int ENERGY_SLOT_SPACING = 4;
    private static final Identifier FILLED_ENERGY_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/fireball_meter_filled.png"
    );
    private static final Identifier EMPTY_ENERGY_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/fireball_meter_empty.png"
    );
    private static final Identifier MOISTURE_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon.png"
    );
    private static final Identifier MOISTURE_ICON_100_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_100.png"
    );
    private static final Identifier MOISTURE_ICON_75_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_75.png"
    );
    private static final Identifier MOISTURE_ICON_50_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_50.png"
    );
    private static final Identifier MOISTURE_ICON_25_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_25.png"
    );
    private static final Identifier MOISTURE_ICON_10_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_10.png"
    );
    private static final Identifier MOISTURE_ICON_0_TEXTURE = Identifier.fromNamespaceAndPath(
        "happy-ghasts", "textures/gui/moisture_icon_0.png"
    );

    /**
     * Static state kept between frames: wasRidingGhast detects the frame where riding stops, and
     * dismountTimeMs stays at -1 while no fade is running.
     */
    @Unique private static boolean happyGhastsPlus$wasRidingGhast = false;
    @Unique private static long happyGhastsPlus$dismountTimeMs = -1L;
    @Unique private static HappyGhast happyGhastsPlus$lastRiddenGhast = null;
    /**
     * These hold the last readings so a fade can still show them after the ghast entity has been
     * removed.
     */
    @Unique private static int happyGhastsPlus$lastEnergy = 0;
    @Unique private static int happyGhastsPlus$lastOverfeed = 0;
    @Unique private static float happyGhastsPlus$lastMoisture = HappyGhastMoisture.DEFAULT_MOISTURE;

    @Inject(
        method = "extractHotbarAndDecorations",
        at = @At("TAIL")
    )
    private void happyGhastsPlus$renderEnergyCounter(
        GuiGraphicsExtractor graphics,
        DeltaTracker deltaTracker,
        CallbackInfo ci
    ) {
        LocalPlayer player = Minecraft.getInstance().player;
        HappyGhastsConfig.Values config = HappyGhastsConfig.get();
        // A disabled HUD, a missing player, a dying player or a missing level clears the ride
        // state, so a later frame cannot resume a stale fade.
        if (!config.enabled || !config.showEnergyHud || player == null || player.isDeadOrDying() || Minecraft.getInstance().level == null) {
            happyGhastsPlus$wasRidingGhast = false;
            happyGhastsPlus$dismountTimeMs = -1L;
            happyGhastsPlus$lastRiddenGhast = null;
            return;
        }

        boolean isCurrentlyRiding = player.getVehicle() instanceof HappyGhast;
        int energy;
        int overfeed;
        float moisture;
        float alpha = 1.0f;

        if (isCurrentlyRiding) {
            HappyGhast happyGhast = (HappyGhast) player.getVehicle();
            // Riding resets the dismount time, so remounting in the middle of a fade cancels it
            // and restores full opacity.
            happyGhastsPlus$wasRidingGhast = true;
            happyGhastsPlus$dismountTimeMs = -1L;
            happyGhastsPlus$lastRiddenGhast = happyGhast;
            energy = ((HappyGhastEnergyAccess) happyGhast).happyGhastsPlus$getFireballEnergy();
            overfeed = ((HappyGhastEnergyAccess) happyGhast).happyGhastsPlus$getFireballOverfeed();
            moisture = ((HappyGhastMoistureAccess) happyGhast).happyGhastsPlus$getMoisture();
            happyGhastsPlus$lastEnergy = energy;
            happyGhastsPlus$lastOverfeed = overfeed;
            happyGhastsPlus$lastMoisture = moisture;
        } else if (config.enableFireballMeterDismountFade) {
            // Only the first non-riding frame after riding stamps the dismount time; later frames
            // keep that stamp so the elapsed time keeps growing.
            if (happyGhastsPlus$wasRidingGhast) {
                happyGhastsPlus$wasRidingGhast = false;
                happyGhastsPlus$dismountTimeMs = Util.getMillis();
            }

            // With no fade pending, because the player never rode or a fade already ended, nothing
            // is drawn.
            if (happyGhastsPlus$dismountTimeMs <= 0L) {
                return;
            }

            long elapsed = Util.getMillis() - happyGhastsPlus$dismountTimeMs;
            // Config seconds become milliseconds before the alpha is computed, for example 2.5 s
            // of stay becomes 2500 ms.
            long stayDurationMs = (long) (config.fireballMeterDismountStaySeconds * 1000.0);
            long fadeDurationMs = (long) (config.fireballMeterDismountFadeSeconds * 1000.0);
            alpha = HappyGhastEnergy.calculateDismountAlpha(elapsed, stayDurationMs, fadeDurationMs);

            // A near-zero alpha ends the fade and drops the ghast reference, so the next frame
            // exits at the pending-fade check above.
            if (alpha <= 0.001f) {
                happyGhastsPlus$dismountTimeMs = -1L;
                happyGhastsPlus$lastRiddenGhast = null;
                return;
            }

            // A ghast that is still present keeps the fading meter updating live; once it is
            // removed, the cached values are shown instead.
            if (happyGhastsPlus$lastRiddenGhast != null && !happyGhastsPlus$lastRiddenGhast.isRemoved()) {
                energy = ((HappyGhastEnergyAccess) happyGhastsPlus$lastRiddenGhast).happyGhastsPlus$getFireballEnergy();
                overfeed = ((HappyGhastEnergyAccess) happyGhastsPlus$lastRiddenGhast).happyGhastsPlus$getFireballOverfeed();
                moisture = ((HappyGhastMoistureAccess) happyGhastsPlus$lastRiddenGhast).happyGhastsPlus$getMoisture();
                happyGhastsPlus$lastEnergy = energy;
                happyGhastsPlus$lastOverfeed = overfeed;
                happyGhastsPlus$lastMoisture = moisture;
            } else {
                energy = happyGhastsPlus$lastEnergy;
                overfeed = happyGhastsPlus$lastOverfeed;
                moisture = happyGhastsPlus$lastMoisture;
            }
        } else {
            happyGhastsPlus$wasRidingGhast = false;
            happyGhastsPlus$dismountTimeMs = -1L;
            happyGhastsPlus$lastRiddenGhast = null;
            return;
        }

        // Alpha is converted to an 8-bit channel, for example 0.5 * 255 = 127.5, which rounds to
        // 128; the clamp keeps the result in 0..255.
        int alphaInt = Math.clamp(Math.round(alpha * 255.0f), 0, 255);
        int blackColor = ARGB.color(alphaInt, 0, 0, 0);

        // The meter is anchored 11 px right of the screen centre and 61 px above the bottom edge.
        int x = graphics.guiWidth() / 2 + 11;
        int y = graphics.guiHeight() - 61;

        // Slots with an index below the current energy use the filled texture, so energy 3 of a
        // maximum of 5 gives three filled slots and then two empty ones.
        for (int slot = 0; slot < config.maxFireballEnergy; slot++) {
            boolean filled = slot < energy;
            happyGhastsPlus$drawEnergySlot(graphics, x + slot * ENERGY_SLOT_SPACING, y, filled, alpha);
        }

        // The outline covers every slot plus a 1 px border on each side, because slots are drawn
        // at x+1 and y+1; with 5 slots it is 5*4+2 = 22 wide and 10 tall.
        int totalWidth = config.maxFireballEnergy * ENERGY_SLOT_SPACING + 2;
        int totalHeight = ENERGY_TEXTURE_HEIGHT + 2;
        graphics.outline(x, y, totalWidth, totalHeight, blackColor);

        // Overfeed repaints the outline yellow from the left in proportion to
        // overfeed/maxOverfeed. The max(1, …) keeps the divisor above zero. For example, overfeed
        // 1 of 4 on a 22 px outline gives progress 0.25, and round(5.5) gives a yellowWidth of 6
        // px. The top edge, bottom edge and left edge are always painted.
        if (config.enableFireballOverfeed && overfeed > 0) {
            int maxOverfeed = Math.max(1, config.maxFireballOverfeed);
            float progress = Math.min(1.0f, (float) overfeed / maxOverfeed);
            int yellowWidth = Math.clamp(Math.round(totalWidth * progress), 1, totalWidth);
            int yellowColor = ARGB.color(alphaInt, 255, 204, 0);
            graphics.fill(x, y, x + yellowWidth, y + 1, yellowColor);
            graphics.fill(x, y + totalHeight - 1, x + yellowWidth, y + totalHeight, yellowColor);
            graphics.fill(x, y + 1, x + 1, y + totalHeight - 1, yellowColor);
            // The right edge is painted only at full progress, so the yellow border closes only
            // when the overfeed reaches its maximum.
            if (yellowWidth >= totalWidth) {
                graphics.fill(x + totalWidth - 1, y + 1, x + totalWidth, y + totalHeight - 1, yellowColor);
            }
        }

        if (config.enableMoisture && config.showMoistureHud) {
            // The moisture readout sits 4 px right of the outline. It is drawn at 75% scale inside
            // a pushed pose, so the 7x9 icon and the text offset (9, 1) are in scaled units.
            // popMatrix restores the pose for later HUD drawing.
            int moistureX = x + totalWidth + 4;
            int moistureY = y + 1;
            float scale = 0.75f;
            graphics.pose().pushMatrix();
            graphics.pose().translate(moistureX, moistureY);
            graphics.pose().scale(scale, scale);
            Identifier iconTexture = happyGhastsPlus$getMoistureIconTexture(moisture);
            graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                iconTexture,
                0,
                0,
                0.0f,
                0.0f,
                7,
                9,
                7,
                9,
                ARGB.white(alpha)
            );
            // The percentage text is rounded and clamped to 0..100, while the icon and the colour
            // use the raw moisture value.
            int percent = Math.clamp(Math.round(moisture), 0, 100);
            String text = percent + "%";
            int textColor = HappyGhastMoisture.getMoistureTextColor(moisture, alphaInt);
            graphics.text(Minecraft.getInstance().font, text, 9, 1, textColor, true);
            graphics.pose().popMatrix();
        }
    }

    /**
     * Thresholds are checked from highest to lowest and the first match wins, so each band shows
     * the icon named after its upper bound. For example, 60 selects the 75 icon, 9.5 selects the
     * 10 icon, and 0 or any negative value selects the 0 icon.
     */
    @Unique
    private static Identifier happyGhastsPlus$getMoistureIconTexture(float moisture) {
        if (moisture >= 75.0f) {
            return MOISTURE_ICON_100_TEXTURE;
        }
        if (moisture >= 50.0f) {
            return MOISTURE_ICON_75_TEXTURE;
        }
        if (moisture >= 25.0f) {
            return MOISTURE_ICON_50_TEXTURE;
        }
        if (moisture >= 10.0f) {
            return MOISTURE_ICON_25_TEXTURE;
        }
        if (moisture > 0.0f) {
            return MOISTURE_ICON_10_TEXTURE;
        }
        return MOISTURE_ICON_0_TEXTURE;
    }

    /**
     * Draws one slot 1 px inside the outline with a white tint carrying the fade alpha, so only
     * transparency changes during a fade.
     */
    @Unique
    private static void happyGhastsPlus$drawEnergySlot(GuiGraphicsExtractor graphics, int x, int y, boolean filled, float alpha) {
        Identifier texture = filled ? FILLED_ENERGY_TEXTURE : EMPTY_ENERGY_TEXTURE;
        int color = ARGB.white(alpha);
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            texture,
            x + 1,
            y + 1,
            0.0f,
            0.0f,
            ENERGY_TEXTURE_WIDTH,
            ENERGY_TEXTURE_HEIGHT,
            ENERGY_TEXTURE_WIDTH,
            ENERGY_TEXTURE_HEIGHT,
            color
        );
    }
}
