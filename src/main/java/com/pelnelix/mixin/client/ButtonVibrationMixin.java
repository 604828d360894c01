/*
 * Shakes GUI widgets. At the head of render it moves the widget by a small time-based offset, and
 * at the tail it writes the original coordinates back, so the shift affects only that frame's
 * drawing. Shaking happens on any screen while no world is loaded, or in a world while sanity is
 * 55 or lower.
 */
package com.pelnelix.mixin.client;

import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_339.class)
public abstract class ButtonVibrationMixin {
    /**
     * True only between a HEAD shift and its matching TAIL restore, so the tail never writes back
     * coordinates saved in an earlier frame.
     */
    @Unique
    private boolean pelnelix$moved;

    @Unique
    private int pelnelix$originalX;

    @Unique
    private int pelnelix$originalY;

    @Inject(method = "render", at = @At("HEAD"))
    private void pelnelix$applyButtonVibration(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Cleared first so each early return below leaves the tail hook with nothing to restore.
        this.pelnelix$moved = false;

        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen == null) {
            return;
        }

        boolean inMainMenus = client.field_1687 == null;
        float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);
        boolean inGameLowSanity = client.field_1687 != null && sanity <= 55.0f;

        if (!inMainMenus && !inGameLowSanity) {
            return;
        }

        boolean isTitleUi = screen instanceof class_442;
        boolean isPauseUi = screen instanceof class_433;

        float severity;
        if (inMainMenus) {
            severity = isTitleUi ? 0.95f : 0.80f;
        } else {
            // In a world, severity rises from 0 at sanity 55 to 1 at sanity 0; sanity 27.5 gives
            // 0.5.
            severity = class_3532.method_15363((55.0f - sanity) / 55.0f, 0.0f, 1.0f);
        }

        // The per-object identity hash offsets each widget's phase and kick timing, so buttons do
        // not move in lockstep.
        int seed = System.identityHashCode(this);
        long time = System.currentTimeMillis();
        double phase = (time / 26.0) + (seed % 31);

        // Amplitudes in pixels at severity 1: a non-pause widget swings up to 3.5 horizontally and
        // 2.75 vertically, and a pause-screen widget up to 2.8 and 2.05.
        float baseX = 0.6f + (severity * (isPauseUi ? 2.2f : 2.9f));
        float baseY = 0.45f + (severity * (isPauseUi ? 1.6f : 2.3f));

        float offsetX = (float) Math.sin(phase * 1.37f) * baseX;
        float offsetY = (float) Math.cos(phase * 1.83f) * baseY;

        // About one 110 ms slot in nine adds a sideways kick whose direction follows seed parity.
        // floorMod keeps the test valid for negative seeds.
        if (Math.floorMod((time / 110L) + seed, 9L) == 0L) {
            offsetX += (Math.floorMod(seed, 2) == 0 ? 1.0f : -1.0f) * (1.0f + severity * 2.2f);
        }
        if (isPauseUi && Math.floorMod((time / 180L) + seed, 5L) == 0L) {
            // floorMod(seed, 3) - 1 is -1, 0 or 1, so some pause buttons get no vertical kick at
            // all.
            offsetY += (Math.floorMod(seed, 3) - 1) * (0.8f + (severity * 1.4f));
        }

        class_339 widget = (class_339) (Object) this;
        this.pelnelix$originalX = widget.method_46426();
        this.pelnelix$originalY = widget.method_46427();

        // Offsets are rounded to whole pixels, so any swing under 0.5 leaves the widget where it
        // was.
        widget.method_46421(this.pelnelix$originalX + Math.round(offsetX));
        widget.method_46419(this.pelnelix$originalY + Math.round(offsetY));
        this.pelnelix$moved = true;
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void pelnelix$clearButtonVibration(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!this.pelnelix$moved) {
            return;
        }

        class_339 widget = (class_339) (Object) this;
        widget.method_46421(this.pelnelix$originalX);
        widget.method_46419(this.pelnelix$originalY);
        this.pelnelix$moved = false;
    }
}
