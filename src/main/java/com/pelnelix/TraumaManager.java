/*
 * Counts each player's deaths by UUID and turns that count into penalties: a lower personal sanity
 * cap, less max health and less attack damage. Every change to a count follows the same order:
 * update the map, reapply the attribute modifiers to that player, recompute the shared cap from
 * all online players, then call method_80 on the world's SanityPersistentState.
 * SanityPersistentState saves and loads the counts through snapshotDeaths and loadDeaths.
 */
package com.pelnelix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent trauma system for death consequences.
 *
 * Rules:
 * - Every death is a traumatic event that removes max sanity cap (100 - 25 per death, floor 25).
 * - The shared sanity pool is capped by the lowest cap among online players.
 */
public final class TraumaManager {
    private static final Map<UUID, Integer> traumaDeaths = new HashMap<>();

    private static final class_2960 HEALTH_PENALTY_ID = class_2960.method_60655("pelnelix", "sanity_death_penalty");
    private static final class_2960 DAMAGE_PENALTY_ID = class_2960.method_60655("pelnelix", "trauma_damage_penalty");

    private static final int MIN_MAX_SANITY = 25;
    private static final int SANITY_LOSS_PER_DEATH = 25;

    private TraumaManager() {
    }

    public static int getDeathCount(UUID uuid) {
        return traumaDeaths.getOrDefault(uuid, 0);
    }

    public static int getDeathCount(class_3222 player) {
        return getDeathCount(player.method_5667());
    }

    public static int getMaxSanityCapForPlayer(UUID uuid) {
        int deathCount = getDeathCount(uuid);
        // Each death takes 25 off a cap of 100, with a floor of 25. For example, 0 deaths give
        // 100, 2 give 50, and 3 or more give 25.
        return Math.max(MIN_MAX_SANITY, 100 - (SANITY_LOSS_PER_DEATH * deathCount));
    }

    public static void registerDeath(class_3222 player) {
        // Every death creates one distinct trauma event.
        UUID id = player.method_5667();
        traumaDeaths.put(id, getDeathCount(id) + 1);
        applyTraumaPenalties(player);
        updateGlobalSanityCap(player.method_5682());
        SanityPersistentState.getServerState(player.method_5682().method_30002()).method_80();
    }

    // A single normal cure removes one trauma event for that player only.
    public static boolean cureOneStack(class_3222 player) {
        UUID id = player.method_5667();
        int current = getDeathCount(id);
        // A player with no deaths gets false, and nothing is changed or saved.
        if (current <= 0) return false;

        traumaDeaths.put(id, current - 1);
        applyTraumaPenalties(player);
        updateGlobalSanityCap(player.method_5682());
        SanityPersistentState.getServerState(player.method_5682().method_30002()).method_80();
        return true;
    }

    public static void setDeathCount(class_3222 player, int count) {
        // Negative counts are stored as zero.
        traumaDeaths.put(player.method_5667(), Math.max(0, count));
        applyTraumaPenalties(player);
        updateGlobalSanityCap(player.method_5682());
        SanityPersistentState.getServerState(player.method_5682().method_30002()).method_80();
    }

    public static void applyTraumaPenalties(class_3222 player) {
        int deathCount = getDeathCount(player);

        // Keep health penalty subtle: -2 hearts per death, max -9 hearts.
        class_1324 maxHealth = player.method_5996(class_5134.field_23716);
        if (maxHealth != null) {
            // Removing the modifier by its id before adding a new one keeps repeated calls from
            // stacking. At zero deaths the modifier is only removed, which restores the base
            // value.
            maxHealth.method_6200(HEALTH_PENALTY_ID);
            // Four health points per death, floored at -18. For example, 3 deaths give -12, and 5
            // deaths give -20, which is clamped to -18.
            double healthPenalty = Math.max(-18.0, -4.0 * deathCount);
            if (healthPenalty < 0.0) {
                maxHealth.method_26837(new class_1322(
                    HEALTH_PENALTY_ID,
                        healthPenalty,
                        class_1322.class_1323.field_6328
                ));
            }
        }

        // Scars: each death reduces melee damage by 8% (capped at 40%).
        class_1324 attackDamage = player.method_5996(class_5134.field_23721);
        if (attackDamage != null) {
            attackDamage.method_6200(DAMAGE_PENALTY_ID);
            // Eight percent per death, capped at 40%. For example, 3 deaths give 0.24, and 5 or
            // more give 0.40.
            double damagePenalty = Math.min(0.40, deathCount * 0.08);
            if (damagePenalty > 0.0) {
                attackDamage.method_26837(new class_1322(
                        DAMAGE_PENALTY_ID,
                        -damagePenalty,
                        class_1322.class_1323.field_6331
                ));
            }
        }

        // Re-clamp health to the new maximum.
        player.method_6033(Math.min(player.method_6032(), player.method_6063()));
    }

    // Apply the lowest player cap to the shared sanity pool so all players share it.
    public static void updateGlobalSanityCap(MinecraftServer server) {
        // Only online players count, so an offline player's deaths do not lower the shared cap
        // until this runs while they are online. With nobody online, the cap is 100 and the stacks
        // are 0.
        int cap = 100;
        int maxDeaths = 0;
        boolean any = false;

        for (class_3222 player : server.method_3760().method_14571()) {
            any = true;
            cap = Math.min(cap, getMaxSanityCapForPlayer(player.method_5667()));
            maxDeaths = Math.max(maxDeaths, getDeathCount(player));
        }

        if (!any) {
            cap = 100;
            maxDeaths = 0;
        }

        // setGlobalMaxSanityCap also lowers current sanity to the new cap at once. For example, an
        // online player with 2 deaths gives a cap of 50, which cuts sanity from 80 to 50.
        SanityManager.setGlobalMaxSanityCap(cap);
        SanityManager.setGlobalTraumaStacks(maxDeaths);
    }

    public static Map<UUID, Integer> snapshotDeaths() {
        // Returns a copy, so callers can iterate it without affecting the live map.
        return new HashMap<>(traumaDeaths);
    }

    public static void loadDeaths(Map<UUID, Integer> loaded) {
        // Replaces all counts rather than merging them. Attribute modifiers and the shared cap are
        // not recomputed here.
        traumaDeaths.clear();
        traumaDeaths.putAll(loaded);
    }

    public static void resetSessionState() {
        traumaDeaths.clear();
    }
}
