/*
 * Swaps the ItemStack argument of drawItem before the method body runs. This happens when the
 * stack is non-empty and carries component class_9334.field_50075, and the client player has
 * effect class_1294.field_5903 at amplifier exactly 66. A new class_1802.field_8511 stack with the
 * same count is then drawn instead.
 */
package com.pelnelix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class InventoryRotMixin {
    
    @ModifyVariable(
        method = "drawItem(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/world/World;Lnet/minecraft/item/ItemStack;IIII)V",
        at = @At("HEAD"),
        argsOnly = true
    )
    private class_1799 spoofRottenFlesh(class_1799 stack) {
        if (stack == null || stack.method_7960() || !stack.method_57826(class_9334.field_50075)) {
            return stack;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_6059(class_1294.field_5903)) {
            int amplifier = client.field_1724.method_6112(class_1294.field_5903).method_5578();
            
            // Only the drawn argument changes. The caller's stack object is left unmodified,
            // because a fresh stack is constructed.
            if (amplifier == 66) {
                // Return a disguised copy so tooltips and interactions remain unaffected.
                return new class_1799(class_1802.field_8511, stack.method_7947());
            }
        }

        return stack;
    }
}
