package com.pelnelix.mixin.client;

import com.pelnelix.SanityManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class JumpscareReceiverMixin {
    
    /**
     * Runs at HEAD without cancelling, so normal status handling still follows.
     */
    @Inject(method = "handleStatus", at = @At("HEAD"))
    private void onReceiveStatus(byte status, CallbackInfo ci) {
        // Each status 100 resets the timer to 18 rather than adding to it, so repeats do not
        // stack.
        if (status == 100) {
            // Quick flash to simulate the jumpscare
            SanityManager.jumpscareFlashTimer = 18;
            // The client tick answers this request with one blink pulse and one sound.
            SanityManager.triggerJumpscare = true;
        }
    }
}
