/*
 * Bends sound pitch and volume using the shared sanity state. The getPitch hook folds the newest
 * SanityManager event into three static envelopes (impact, ambient, recovery), which every sound
 * instance shares and which decay on each call. While the client player has effect
 * class_1294.field_18980 at amplifier 69 or more, it turns sanity, amplifier and envelopes into a
 * slowed, wobbling pitch. The getVolume hook touches only distorted_sweden and gates its volume on
 * PsychologicalTorture.musicTimer.
 */
package com.pelnelix.mixin.client;

import com.pelnelix.PsychologicalTorture;
import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1294;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1102.class)
public abstract class AudioDistortionMixin {
    private static final class_2960 DISTORTED_SWEDEN_ID = class_2960.method_60655("pelnelix", "distorted_sweden");
    private static final int DISTORTED_SWEDEN_STOP_TICKS = 500;
    private static final int DISTORTED_SWEDEN_FADE_WINDOW_TICKS = 60;
    /**
     * Sequence of the last event folded in. The -1 start lets any other sequence count as new, and
     * each event is consumed once however many sounds query pitch.
     */
    private static long lastConsumedEventSequence = -1;
    private static float impactBurst = 0.0f;
    private static float ambientBurden = 0.0f;
    private static float recoveryEase = 0.0f;

    @Inject(method = "getPitch", at = @At("RETURN"), cancellable = true)
    private void distortWorldAudio(CallbackInfoReturnable<Float> cir) {
        class_310 client = class_310.method_1551();
        float originalPitch = cir.getReturnValue();
        class_2960 soundId = ((class_1113) (Object) this).method_4775();

        // Protect custom event sounds from generic world-audio modifiers.
        if (DISTORTED_SWEDEN_ID.equals(soundId)) {
            // Returning here also skips the envelope update and decay below, so this sound's
            // queries never touch the shared envelopes.
            cir.setReturnValue(originalPitch);
            return;
        }

        long eventSequence = SanityManager.getSanityEventSequence();
        // An event counts only if its sequence is new and it is under 700 ms old, so a sound that
        // starts long after an event does not pick it up.
        if (eventSequence != lastConsumedEventSequence && SanityManager.getLastSanityEventAgeMs() < 700L) {
            float amount = SanityManager.getLastSanityEventAmount();
            int eventType = SanityManager.getLastSanityEventType();

            if (eventType == SanityManager.SANITY_EVENT_IMPACT_LOSS) {
                // An impact loss reaches full strength at amount 5, while ambient loss and recovery
                // need amount 8. Each envelope is capped at 1.
                impactBurst = Math.min(1.0f, impactBurst + Math.min(1.0f, amount / 5.0f));
            } else if (eventType == SanityManager.SANITY_EVENT_AMBIENT_LOSS) {
                ambientBurden = Math.min(1.0f, ambientBurden + Math.min(1.0f, amount / 8.0f));
            } else if (eventType == SanityManager.SANITY_EVENT_RECOVERY) {
                recoveryEase = Math.min(1.0f, recoveryEase + Math.min(1.0f, amount / 8.0f));
            }

            lastConsumedEventSequence = eventSequence;
        }

        // Smooth envelopes so pitch changes feel continuous and non-jumpy.
        impactBurst *= 0.85f;
        // Decay runs once per getPitch call, not per tick, so envelopes fade faster when many
        // sounds are queried. For example, impactBurst at 1.0 drops to about 0.44 after five calls
        // (0.85^5).
        ambientBurden *= 0.94f;
        recoveryEase *= 0.92f;

        if (client.field_1724 != null && client.field_1724.method_6059(class_1294.field_18980)) {
            int amplifier = client.field_1724.method_6112(class_1294.field_18980).method_5578();
            if (amplifier >= 69) {
                float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);
                // Severity is 0 at sanity 35 or above and rises linearly to 1 at sanity 0; sanity
                // 17.5 gives 0.5.
                float sanitySeverity = class_3532.method_15363((35.0f - sanity) / 35.0f, 0.0f, 1.0f);
                // Each amplifier step above 69 adds 0.22 of slowdown, capped at 0.44: amplifier 70
                // gives 0.22, and 71 or more gives 0.44.
                float amplifierSeverity = class_3532.method_15363((amplifier - 69) * 0.22f, 0.0f, 0.44f);

                // Base global slowdown grows as sanity gets worse.
                float pitchMultiplier = 0.90f - (sanitySeverity * 0.25f) - amplifierSeverity - (ambientBurden * 0.05f);
                // Recent recovery events ease the slowdown slightly.
                pitchMultiplier += recoveryEase * 0.05f;

                // Smooth impact warp and micro flutter for a less robotic result.
                float impactWarp = (float) Math.sin((client.field_1724.field_6012 + (originalPitch * 17.0f)) / 4.0f) * 0.09f * impactBurst;
                float flutter = 1.0f + ((float) Math.sin((client.field_1724.field_6012 + (originalPitch * 13.0f)) / 9.0f) * 0.04f * sanitySeverity) + impactWarp;

                // Worked example: sanity 0, amplifier 69 and empty envelopes give a multiplier of
                // 0.65 and a flutter within 1 ± 0.04. A pitch of 1.0 therefore plays between about
                // 0.62 and 0.68.
                float finalPitch = originalPitch * pitchMultiplier * flutter;
                // The clamp bounds the result even when amplifier 71+, full severity and full
                // ambient burden push the multiplier down to 0.16.
                cir.setReturnValue(class_3532.method_15363(finalPitch, 0.25f, 2.0f));
            }
        }
    }

    @Inject(method = "getVolume", at = @At("RETURN"), cancellable = true)
    private void fadeDistortedSweden(CallbackInfoReturnable<Float> cir) {
        class_2960 soundId = ((class_1113) (Object) this).method_4775();
        if (!DISTORTED_SWEDEN_ID.equals(soundId)) {
            return;
        }

        float originalVolume = cir.getReturnValue();
        int timer = PsychologicalTorture.musicTimer;
        int fadeStart = DISTORTED_SWEDEN_STOP_TICKS + DISTORTED_SWEDEN_FADE_WINDOW_TICKS;

        if (timer <= DISTORTED_SWEDEN_STOP_TICKS) {
            cir.setReturnValue(0.0f);
            return;
        }

        // At or below 500 the sound is silent. Between 500 and 560 the volume follows the square
        // of progress through the 60-tick window, so a timer of 530 gives 25%. From 560 up the
        // volume is left as computed.
        if (timer < fadeStart) {
            float progress = (timer - DISTORTED_SWEDEN_STOP_TICKS) / (float) DISTORTED_SWEDEN_FADE_WINDOW_TICKS;
            progress = class_3532.method_15363(progress, 0.0f, 1.0f);
            float eased = progress * progress;
            cir.setReturnValue(originalVolume * eased);
        }
    }
}
