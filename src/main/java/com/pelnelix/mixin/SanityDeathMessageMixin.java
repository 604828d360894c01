/*
 * Replaces a player's death message. At the head of getDeathMessage it checks whether the dying
 * entity is a class_1657. If SanityManager reports sanity at or below zero, or its isExecuting
 * flag is set, it returns a fixed shattered-mind line and the usual message is skipped.
 */
package com.pelnelix.mixin;

import com.pelnelix.SanityManager;

import net.minecraft.class_1283;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1283.class)
public abstract class SanityDeathMessageMixin {

    @Shadow
    @Final
    private class_1309 field_5877; // entity dying

    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void customDeathMessage(CallbackInfoReturnable<class_2561> cir) {
        if (this.field_5877 instanceof class_1657 player) {
            // Only override death message if it's a Sanity death
            if (SanityManager.sanity <= 0.0f || SanityManager.isExecuting) {
                // The player's name gets a formatting-code prefix. setReturnValue on this
                // cancellable HEAD callback ends the method, so the normal message is never built.
                cir.setReturnValue(class_2561.method_43470("§8§o" + player.method_5477().getString() + "'s mind finally shattered."));
            }
        }
    }
}
