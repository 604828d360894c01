/*
 * Narrows the field of view while the client player has effect class_1294.field_5926 at amplifier
 * exactly 68. The returned FOV is lowered by a sanity-dependent amount, swayed by a slow sine
 * wave, then clamped.
 */
package com.pelnelix.mixin.client;

import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class ClaustrophobiaFovMixin {
    
    // getFov(Camera camera, float tickDelta, boolean changingFov) returns double
    @Inject(method = "getFov(Lnet/minecraft/client/render/Camera;FZ)D", at = @At("RETURN"), cancellable = true)
    private void applyClaustrophobia(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_6059(class_1294.field_5926)) {
            int amplifier = client.field_1724.method_6112(class_1294.field_5926).method_5578();
            
            if (amplifier == 68) {
                double originalFov = cir.getReturnValue();

                float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);
                // Severity is 0 at sanity 25 or above and 1 at sanity 0; sanity 12.5 gives 0.5.
                float severity = class_3532.method_15363((25.0f - sanity) / 25.0f, 0.0f, 1.0f);

                // Baseline tunnel narrowing plus a subtle breathing wobble for stronger dread.
                double baseNarrow = 5.0 + (severity * 5.0);
                double breatheAmplitude = 2.0 + (severity * 5.0);
                // The phase uses field_6012 plus tickDelta, so the wobble moves smoothly between
                // ticks. One full cycle spans about 113 units (2π·18).
                double breatheOffset = Math.sin((client.field_1724.field_6012 + tickDelta) / 18.0) * breatheAmplitude;

                // Worked example at severity 1: a narrowing of 10 and breathing of ±7 put the FOV
                // 3 to 17 below the original. At severity 0 it sits 3 to 7 below.
                double claustrophobicFov = originalFov - baseNarrow + breatheOffset;

                // Keep the FOV in a safe range so movement still feels coherent, but remains tense.
                claustrophobicFov = class_3532.method_15350(claustrophobicFov, 30.0, originalFov + 2.5);

                // The floor of 30 takes over when the original FOV is low. An original of 35 at
                // severity 1 would otherwise fall as low as 18.
                cir.setReturnValue(claustrophobicFov);
            }
        }
    }
}
