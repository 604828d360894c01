/*
 * Drives the client's blink overlay as a per-tick state machine. tick() reads SanityManager's
 * sanity and its latest sanity event, schedules ordinary and queued fast blinks into normalAlpha,
 * and runs a decaying pulse into scaryAlpha. trigger() and triggerGaze() start that pulse from
 * outside, and tick itself calls triggerGaze on impact losses. renderOverlay() draws a
 * sanity-driven darkening and edge bands, then a black fill at the larger of the two alphas,
 * capped at 0.72 unless SanityManager.isExecuting. All state is static and every timer counts
 * calls to tick.
 */
package com.pelnelix;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public class AutoBlinkSequence {
    /**
     * Calls of tick left until the next ordinary blink. It starts at 110 and is reset to a random
     * interval whose range depends on sanity.
     */
    public static int normalBlinkTimer = 110;
    /**
     * Opacity of the ordinary blink, from 0 to 1. It is set to 1 when a blink starts and lowered
     * by a reopen step on each tick after the hold ends.
     */
    public static float normalAlpha = 0.0f;
    /**
     * Opacity of the scare pulse, lowered by 0.045 per tick and floored at 0.
     */
    public static float scaryAlpha = 0.0f;
    /**
     * Ticks the eye stays fully shut before reopening begins.
     */
    private static int blinkHoldTicks = 0;
    private static int scarePulseTicks = 0;
    /**
     * Length of the current pulse, used only to turn the remaining count into progress.
     */
    private static int scarePulseTotalTicks = 0;
    /**
     * Sequence number of the last sanity event acted on. It starts at -1, so each new event is
     * handled once and then ignored on later ticks.
     */
    private static long lastConsumedEventSequence = -1L;

    public static void tick() {
        float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);

        long eventSequence = SanityManager.getSanityEventSequence();
        // An event is consumed only while it is under 700 ms old. An unseen event that is already
        // older never fires, because its age only grows until a newer sequence replaces it.
        if (eventSequence != lastConsumedEventSequence
                && SanityManager.getLastSanityEventAgeMs() < 700L) {
            int eventType = SanityManager.getLastSanityEventType();
            float eventAmount = SanityManager.getLastSanityEventAmount();
            if (eventType == SanityManager.SANITY_EVENT_IMPACT_LOSS) {
                // Severity scales with the size of the loss: a loss of 3 gives 0.5. A loss above
                // 3.3 passes the 0.55 test below and also queues a fast blink.
                float severity = class_3532.method_15363(eventAmount / 6.0f, 0.0f, 1.0f);
                net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
                AutoBlinkSequence.triggerGaze(client, severity);
                if (severity > 0.55f) {
                    // Math.max keeps a larger queue of pending fast blinks instead of replacing
                    // it.
                    SanityManager.fastBlinksRemaining = Math.max(SanityManager.fastBlinksRemaining, 1);
                }
            } else if (eventType == SanityManager.SANITY_EVENT_AMBIENT_LOSS) {
                // An ambient loss pulls the next blink to at most 45 ticks away; a blink that is
                // already nearer is left alone.
                normalBlinkTimer = Math.min(normalBlinkTimer, 45);
            } else if (eventType == SanityManager.SANITY_EVENT_RECOVERY) {
                // A recovery pushes the next blink to at least 70 ticks away.
                normalBlinkTimer = Math.max(normalBlinkTimer, 70);
            }
            lastConsumedEventSequence = eventSequence;
        }

        if (SanityManager.fastBlinksRemaining > 0) {
            // A fast blink starts only after the previous blink has fully reopened and its hold
            // has ended, so queued blinks run one after another. The ordinary timer is frozen
            // while any fast blinks remain.
            if (normalAlpha <= 0.0f && blinkHoldTicks <= 0) {
                normalAlpha = 1.0f;
                blinkHoldTicks = 1;
                SanityManager.fastBlinksRemaining--;
            }
        } else {
            --normalBlinkTimer;
            if (normalBlinkTimer <= 0) {
                normalAlpha = 1.0f;
                blinkHoldTicks = sanity < 25.0f ? 2 : 1;
                int minInterval;
                int maxInterval;

                if (sanity < 20.0f) {
                    minInterval = 28;
                    maxInterval = 60;
                } else if (sanity < 40.0f) {
                    minInterval = 45;
                    maxInterval = 85;
                } else if (sanity < 70.0f) {
                    minInterval = 65;
                    maxInterval = 120;
                } else {
                    minInterval = 85;
                    maxInterval = 170;
                }

                // Both ends of the range are included: Math.random() is below 1, so the product
                // truncates to 0..max-min. For example, sanity 30 gives 45 plus 0..40, which is 45
                // to 85 ticks.
                normalBlinkTimer = minInterval + (int)(Math.random() * (maxInterval - minInterval + 1));
            }
        }

        // While the hold lasts, alpha is forced back to 1. A hold of 1 is used up on the same tick
        // the blink starts, so reopening begins on the next tick.
        if (blinkHoldTicks > 0) {
            blinkHoldTicks--;
            normalAlpha = 1.0f;
        } else if (normalAlpha > 0.0f) {
            // Lower sanity reopens more slowly. From 1, it takes 10 ticks at 0.10, 9 ticks at 0.12
            // and 7 ticks at 0.15.
            float reopenSpeed = sanity < 20.0f ? 0.10f : (sanity < 40.0f ? 0.12f : 0.15f);
            normalAlpha -= reopenSpeed;
        }

        // The last reopen step usually overshoots below zero.
        if (normalAlpha < 0.0f) normalAlpha = 0.0f;

        if (scarePulseTicks > 0) {
            scarePulseTicks--;
            // Progress runs from 0 toward 1 as the pulse ends. With a total of 18, the first step
            // leaves 17, giving 1/18. Math.max(1, ...) keeps a total of 0 from dividing by zero.
            float progress = 1.0f - ((float) scarePulseTicks / (float) Math.max(1, scarePulseTotalTicks));
            // The sine makes two full cycles over the pulse, so the wave swings between 0.35 and
            // 0.75.
            float wave = 0.55f + ((float) Math.sin(progress * Math.PI * 4.0) * 0.2f);
            // The pulse only raises the alpha; it never cuts a higher value that a trigger set.
            scaryAlpha = Math.max(scaryAlpha, class_3532.method_15363(wave, 0.0f, 1.0f));
        }

        if (scaryAlpha > 0.0f) {
            // Decay runs after the pulse step on the same tick, so while a pulse lasts the alpha
            // sits 0.045 below the wave value.
            scaryAlpha -= 0.045f;
            if (scaryAlpha < 0.0f) scaryAlpha = 0.0f;
        }
    }

    public static void trigger(net.minecraft.class_310 client) {
        // Sets the alpha outright to 0.85 and restarts an 18-tick pulse, replacing any pulse
        // already running.
        scaryAlpha = 0.85f;
        scarePulseTotalTicks = 18;
        scarePulseTicks = scarePulseTotalTicks;
    }

    public static void triggerGaze(net.minecraft.class_310 client, float severity) {
        // The start alpha runs from 0.28 at severity 0 to 0.62 at severity 1; severity 0.5 gives
        // 0.45.
        float startAlpha = 0.28f + (class_3532.method_15363(severity, 0.0f, 1.0f) * 0.34f);
        scaryAlpha = Math.max(scaryAlpha, startAlpha);
        // The pulse lasts 8 to 14 ticks; severity 0.5 gives 8 + 3 = 11. The remaining count keeps
        // the longer of the current and new pulse, while the total is overwritten.
        scarePulseTotalTicks = 8 + Math.round(class_3532.method_15363(severity, 0.0f, 1.0f) * 6.0f);
        scarePulseTicks = Math.max(scarePulseTicks, scarePulseTotalTicks);
    }

    public static void renderOverlay(class_332 context) {
        int width = context.method_51421();
        int height = context.method_51443();
        float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);

        // 1. CONTINUOUS CREEPING VIGNETTE (Scales with Sanity)
        if (sanity <= 55.0f && !SanityManager.isExecuting) {
            // Calculate base creeping alpha: 34% at 0 Sanity, 0% at 55 Sanity
            float creepingAlpha = ((55.0f - sanity) / 55.0f) * 0.34f; 
            
            // Add a tiny, subtle throb so the screen feels alive
            creepingAlpha += (float) Math.sin(System.currentTimeMillis() / 250.0) * 0.04f;
            
            // The throb can pull a small base value below zero, and then the fill is skipped. For
            // example, sanity 0 peaks at 0.38, which becomes an alpha byte of 96 in the top byte
            // over black.
            if (creepingAlpha > 0.0f) {
                int alphaHex = (int)(Math.min(1.0f, Math.max(0.0f, creepingAlpha)) * 255.0f);
                int color = (alphaHex << 24) | 0x000000;
                context.method_25294(0, 0, width, height, color);
            }
            
            // Critical sanity: Progressively heavy black edges
            if (sanity < 30.0f) {
                // Edge alpha rises from 0 at sanity 30 to 0.26 at sanity 0; sanity 15 gives 0.13,
                // which is byte 33.
                float edgeAlpha = class_3532.method_15363((30.0f - sanity) / 30.0f, 0.0f, 1.0f) * 0.26f;
                int edgeColor = ((int)(edgeAlpha * 255.0f) << 24) | 0x000000;
                int edgeSize = 18; // 18 pixels thick on the edges
                
                // The top and bottom bands span the full width and the side bands cover only the
                // height between them, so the corners are not drawn twice.
                context.method_25294(0, 0, width, edgeSize, edgeColor); // Top
                context.method_25294(0, height - edgeSize, width, height, edgeColor); // Bottom
                context.method_25294(0, edgeSize, edgeSize, height - edgeSize, edgeColor); // Left
                context.method_25294(width - edgeSize, edgeSize, width, height - edgeSize, edgeColor); // Right
            }
        }

        // 2. THE BLINK SYSTEM
        float currentBlinkAlpha = Math.max(normalAlpha, scaryAlpha);

        // Clamp the alpha so a blink never fully blinds the player outside an execution.
        // Cap it at 72% opacity.
        if (!SanityManager.isExecuting) {
            currentBlinkAlpha = Math.min(currentBlinkAlpha, 0.72f);
        }

        if (currentBlinkAlpha > 0.0f) {
            // This fill is drawn after the vignette, so its darkness stacks on top of it.
            int alphaHex = (int)(Math.min(1.0f, Math.max(0.0f, currentBlinkAlpha)) * 255.0f);
            int color = (alphaHex << 24) | 0x000000;
            context.method_25294(0, 0, width, height, color);
        }
    }
}
