/*
 * Counts how long the local player's crosshair stays on one living entity. Once sanity is below 65
 * and the stare lasts long enough, it starts a pulse through AutoBlinkSequence.triggerGaze.
 * Switching targets restarts the count, looking away drains it gradually, and a 90-tick cooldown
 * spaces out triggers. All state belongs to the instance and is advanced by onClientTick.
 */
package com.pelnelix;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public class GazeTracker {
    private int stareTicks = 0;
    private int triggerCooldownTicks = 0;
    /**
     * Integer.MIN_VALUE marks no target, so the first entity looked at counts as a switch.
     */
    private int targetEntityId = Integer.MIN_VALUE;

    public void onClientTick(net.minecraft.class_310 client) {
        // With no player or world, all state is cleared, including the cooldown.
        if (client.field_1724 == null || client.field_1687 == null) {
            resetTracking();
            return;
        }

        if (triggerCooldownTicks > 0) {
            triggerCooldownTicks--;
        }

        net.minecraft.class_239 hit = client.field_1765;
        float sanity = class_3532.method_15363(SanityManager.sanity, 0.0f, 100.0f);

        if (hit == null || hit.method_17783() != net.minecraft.class_239.class_240.field_1331) {
            softenTracking();
            return;
        }

        net.minecraft.class_3966 entityHit = (net.minecraft.class_3966)hit;
        net.minecraft.class_1297 entity = entityHit.method_17782();
        if (!(entity instanceof net.minecraft.class_1309 livingEntity) || !isValidTarget(client, livingEntity)) {
            softenTracking();
            return;
        }

        int currentId = entity.method_5628();
        // A new target restarts the count from zero instead of carrying it over.
        if (targetEntityId != currentId) {
            targetEntityId = currentId;
            stareTicks = 0;
        }

        stareTicks++;

        float severity = class_3532.method_15363((65.0f - sanity) / 65.0f, 0.0f, 1.0f);
        // The required stare shrinks with severity: sanity 65 needs 95 ticks and sanity 32.5 needs
        // 65 ticks.
        int requiredTicks = Math.max(24, Math.round(95.0f - (severity * 60.0f)));
        // After a trigger the count resets and the cooldown is set, so a steady stare fires at
        // most once per 90 ticks.
        if (sanity < 65.0f && stareTicks >= requiredTicks && triggerCooldownTicks <= 0) {
            AutoBlinkSequence.triggerGaze(client, severity);
            stareTicks = 0;
            triggerCooldownTicks = 90;
        }
    }

    private static boolean isValidTarget(net.minecraft.class_310 client, net.minecraft.class_1309 entity) {
        if (entity == client.field_1724 || entity.method_31481() || !entity.method_5805()) {
            return false;
        }

        // Targets whose method_5858 value exceeds 324, which is 18 squared, are rejected.
        if (client.field_1724.method_5858(entity) > 324.0) {
            return false;
        }

        return client.field_1724.method_6057(entity);
    }

    private void softenTracking() {
        // The count drains two per tick instead of dropping to zero, so a brief glance away keeps
        // most of the stare. The target is forgotten only when the count reaches zero.
        stareTicks = Math.max(0, stareTicks - 2);
        if (stareTicks == 0) {
            targetEntityId = Integer.MIN_VALUE;
        }
    }

    private void resetTracking() {
        stareTicks = 0;
        triggerCooldownTicks = 0;
        targetEntityId = Integer.MIN_VALUE;
    }
}
