/*
 * Draws a corruption overlay after container, pause, title and book screens finish rendering. With
 * no world loaded it always appears at a fixed severity; in a world it needs a player and sanity
 * of 45 or less. Layers are drawn in order, each over the last: haze, edge bands, moving bars,
 * title or pause extras, whisper text at sanity 30 or less, and book ghost lines at 35 or less.
 * Colors put alpha in the top byte, OR'd with an RGB value.
 */
package com.pelnelix.mixin.client;

import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3872;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class LowSanityGuiMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void pelnelix$renderLowSanityGuiDistortion(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        class_437 self = (class_437) (Object) this;
        boolean isContainerUi = self instanceof class_465<?>;
        boolean isPauseUi = self instanceof class_433;
        boolean isTitleUi = self instanceof class_442;
        // The game's classes carry intermediary names at runtime, so the book screen is matched by type.
        boolean isBookUi = self instanceof class_3872;

        // Any other screen type gets no overlay.
        boolean isAnyUi = isContainerUi || isPauseUi || isTitleUi || isBookUi;
        if (!isAnyUi) {
            return;
        }

        boolean inMainMenus = client.field_1687 == null;
        boolean hasPlayer = client.field_1724 != null;
        float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);

        float severity;
        if (inMainMenus) {
            // Title screen should feel intentionally wrong, but still readable.
            severity = isTitleUi ? 0.52f : 0.45f;
        } else {
            if (!hasPlayer || sanity > 45.0f) {
                return;
            }
            // Severity is 0 at sanity 45 and 1 at sanity 0; sanity 15 gives about 0.67.
            severity = class_3532.method_15363((45.0f - sanity) / 45.0f, 0.0f, 1.0f);
        }

        int width = context.method_51421();
        int height = context.method_51443();
        // Without a player, wall-clock milliseconds divided by 50 give a counter that advances
        // about 20 times a second, so menu animations keep moving.
        long age = hasPlayer ? client.field_1724.field_6012 : (System.currentTimeMillis() / 50L);

        // Global horror tint must stay below the point where vanilla menu text/cursor disappear.
        int hazeAlpha = class_3532.method_15340((int) (36.0f + severity * 112.0f), 0, 190);
        // Haze alpha runs from 36 at severity 0 to 148 at severity 1, with 92 at severity 0.5.
        int hazeColor = (hazeAlpha << 24) | (isTitleUi ? 0x15070C : 0x17060E);
        context.method_25294(0, 0, width, height, hazeColor);

        // Heavy haze near screen edges so menu content remains functional in the center.
        int edgeAlpha = class_3532.method_15340((int) (severity * 130.0f), 0, 180);
        int edgeColor = (edgeAlpha << 24) | 0x000000;
        // Bands are 7 to 19 pixels thick. The side bands start and stop at that thickness, so they
        // never overlap the top and bottom bands and double their darkness.
        int edgeThickness = 7 + (int) (severity * 12.0f);
        context.method_25294(0, 0, width, edgeThickness, edgeColor);
        context.method_25294(0, height - edgeThickness, width, height, edgeColor);
        context.method_25294(0, edgeThickness, edgeThickness, height - edgeThickness, edgeColor);
        context.method_25294(width - edgeThickness, edgeThickness, width, height - edgeThickness, edgeColor);

        // Horizontal tears keep a subtle broken-UI feel without blocking interaction.
        int bars = 3 + (int) (severity * 8.0f);
        for (int i = 0; i < bars; i++) {
            // Between 3 and 11 bars are drawn. Bar i moves 2 + i rows per age step and wraps at
            // the screen height, and Math.max keeps floorMod from dividing by a zero height.
            int y = (int) Math.floorMod((age * (2 + i)) + (i * 37L), Math.max(1, height));
            int barHeight = 1 + (int) (severity * 2.0f);
            int flicker = (int) Math.floorMod(age + (i * 13L), 7L);
            // flicker cycles through 0 to 6, so bar alpha steps between 28 and 88.
            int alpha = 28 + (flicker * 10);
            int color = (class_3532.method_15340(alpha, 0, 135) << 24) | (isTitleUi ? 0x3D0C16 : 0x45111D);
            // Math.min stops a bar that wraps near the bottom from reaching past the screen.
            context.method_25294(0, y, width, Math.min(height, y + barHeight), color);
        }

        // Title screen gets a lightweight "corrupted logo strip" feel.
        if (isTitleUi) {
            int crestAlpha = class_3532.method_15340((int) (85.0f + severity * 95.0f), 0, 180);
            int crestColor = (crestAlpha << 24) | 0x24070D;
            context.method_25294(0, 0, width, 22, crestColor);
            context.method_25294(0, height - 18, width, height, crestColor);
        }

        // Pause menu gets a subtle central seam glitch.
        if (isPauseUi) {
            // pulse is a triangle wave: 21 at age 0, falling to 0 at age 21 and climbing back
            // toward 21 by 42. The seam therefore gains up to 42 extra alpha at mid-cycle.
            int pulse = (int) Math.abs(Math.floorMod(age, 42L) - 21);
            int stripeAlpha = class_3532.method_15340((int) (30.0f + severity * 70.0f + (21 - pulse) * 2), 0, 150);
            int stripeColor = (stripeAlpha << 24) | 0x2A0911;
            int midY = height / 2;
            context.method_25294(0, midY - 1, width, midY + 1, stripeColor);
        }

        // Low-sanity whispers to sell the "something is inside the UI" effect.
        if (sanity <= 30.0f) {
            // In main menus sanity is still read from SanityManager, so whether these lines show
            // depends on the value it holds with no world loaded.
            String[] whispers;
            if (inMainMenus) {
                whispers = new String[] {
                    "you never really left",
                    "this title is not safe",
                    "singleplayer is still watched",
                    "multiplayer will not drown it out"
                };
            } else {
                whispers = new String[] {
                    "do not trust this room",
                    "close the menu and run",
                    "it is still moving behind you",
                    "your cursor is shaking for a reason"
                };
            }
            // The whisper changes every 40 age units and cycles through all four lines in turn.
            int idx = (int) Math.floorMod(age / 40L, whispers.length);
            int textAlpha = class_3532.method_15340((int) (130.0f + severity * 90.0f), 0, 230);
            int textColor = (textAlpha << 24) | 0xC83D4D;
            context.method_27535(client.field_1772, class_2561.method_43470(whispers[idx]), 10, height - 14, textColor);
        }

        // Book UIs get a subtle "moving letters" fake effect through rapid offset artifacts.
        if (isBookUi && !inMainMenus && sanity <= 35.0f) {
            // Books use their own 35-point scale, reaching 1 at sanity 0, and draw one to four
            // ghost lines.
            float bookSeverity = class_3532.method_15363((35.0f - sanity) / 35.0f, 0.0f, 1.0f);
            int ghostLines = 1 + (int) (bookSeverity * 3.0f);
            for (int i = 0; i < ghostLines; i++) {
                // Ghost lines stay between y 28 and height - 29, moving 3 + i rows per age step.
                int y = 28 + (int) Math.floorMod((age * (3 + i)) + (i * 47L), Math.max(1, height - 56));
                int alpha = class_3532.method_15340((int) (50.0f + bookSeverity * 75.0f), 0, 160);
                int color = (alpha << 24) | 0x5A0A14;
                context.method_25294(18, y, Math.max(18, width - 18), Math.min(height - 12, y + 1), color);
            }

            // The caption shows for 15 of every 38 age units, so it blinks.
            if (age % 38L < 15L) {
                int textAlpha = class_3532.method_15340((int) (80.0f + bookSeverity * 110.0f), 0, 220);
                int textColor = (textAlpha << 24) | 0xC74A58;
                context.method_27535(client.field_1772, class_2561.method_43470("letters move when you are watched"), 18, height - 26, textColor);
            }
        }
    }
}
