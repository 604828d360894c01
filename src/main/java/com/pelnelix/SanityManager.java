package com.pelnelix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the global sanity state.
 * Handles passive drain and dark-triggered drain.
 * Manages the countdown to Total Loss (Execution).
 * Handles the sanity pause timers.
 */
public class SanityManager {
    /**
     * Event codes stored by recordSanityEvent. Readers compare against them, so the values must
     * stay distinct.
     */
    public static final int SANITY_EVENT_NONE = 0;
    public static final int SANITY_EVENT_AMBIENT_LOSS = 1;
    public static final int SANITY_EVENT_IMPACT_LOSS = 2;
    public static final int SANITY_EVENT_RECOVERY = 3;

    // Current sanity (0.0 to 100.0)
    public static float sanity = 100.0f;

    public static int fastBlinksRemaining = 0; // Track 'flutter' effect duration
    public static boolean triggerJumpscare = false;

    // STATE: Execution
    public static boolean isExecuting = false;
    public static int executionTimer = 0;

    public static boolean hasSilenced = false;  // Track Eternal Silence
    public static int jumpscareFlashTimer = 0;  // Global cooldown/flash timer

    /**
     * Per-player end time in ms for the stress-eating pause. Only isSanityPaused reads it.
     */
    private static final Map<UUID, Long> pauseTimers = new HashMap<>();
    /**
     * Per-player earliest ms at which stress eating may trigger again.
     */
    private static final Map<UUID, Long> eatCooldowns = new HashMap<>();
    /**
     * A separate per-player pause read by isPlayerSanityPaused. Expired entries are removed when
     * read.
     */
    private static final Map<UUID, Long> playerSanityPauseUntilMs = new HashMap<>();
    /**
     * Counted in server ticks, not ms. It goes down once per tick() call.
     */
    private static int globalPauseTimerTicks = 0;

    private static int globalTraumaStacks = 0; // max stacks across online players
    private static int lastSanityEventType = SANITY_EVENT_NONE;
    private static float lastSanityEventAmount = 0f;
    private static long lastSanityEventTimeMs = 0L;
    private static long sanityEventSequence = 0L;
    private static float passiveDrainMultiplier = 1.0f;
    private static String passiveDrainCause = "";
    private static long passiveDrainUpdatedAtMs = 0L;
    private static float globalMaxSanityCap = 100.0f;

    /**
     * Order matters: the pause countdown and the flash timer run before any early return, so
     * pauses and the jumpscare flash still expire during execution and inside the frozen band.
     */
    public static void tick(MinecraftServer server) {
        tickPauseTimer();
        // Tick Flash Timer
        if (jumpscareFlashTimer > 0) jumpscareFlashTimer--;
        // Execution overrides everything
        if (isExecuting) return;
        // A stress-eating pause stops the passive and dark drain too.
        if (isSanityPaused()) return;

        // --- TOTAL LOSS PROTECTION ---
        // If sanity is critically low (<= 10% and > 5%), freeze drain.
        if (sanity <= 10.0f && sanity > 5.0f) {
            // The band is (5, 10]. A value of 7.3 stops here, while 5.0 or less keeps draining.
            return; // Exit early, no drain
        }

        // Passive drain per tick
        float drainRate = 0.002f;

        // Dark-triggered drain: faster if anyone stands in low light
        boolean anyoneInDark = false;
        for (class_3222 player : server.method_3760().method_14571()) {
            int light = player.method_37908().method_22339(player.method_24515());
            // One player below 4 is enough to switch the whole shared pool to the dark rate.
            if (light < 4) {
                anyoneInDark = true;
            }
        }

        // At 20 ticks per second, 0.002 per tick is 0.04 per second, so a full 100 takes about
        // 2500 s. The dark rate of 0.01 is 0.2 per second, about 500 s.
        if (anyoneInDark) {
            drainRate = 0.01f; // Change in Sanity / Tick
        }

        // Apply drain to server pool
        removeSanity(drainRate, true); // true = Force / Bypass Cooldown

        // TRIGGER LOGIC
        if (sanity < 0) {
            sanity = 0;
            if (!isExecuting) {
                // Lock it in immediately
                isExecuting = true;
                executionTimer = 200; // 10 Seconds
            }
        }

        // Hard Cap
        if (sanity > 100.0f) sanity = 100.0f;
        // The trauma cap can be below 100, so the pool is clamped to it after every drain.
        sanity = Math.min(sanity, globalMaxSanityCap);
    }

    public static void triggerFlutter() {
        fastBlinksRemaining = 2;
    }

    /**
     * Wall-clock ms of the last accepted cooldown-limited removal, shared by all callers.
     */
    private static long lastDamageTime = 0;

    /**
     * Clamped to the cap. An event is recorded only on a real increase, so a call at the cap
     * records nothing.
     */
    public static void addSanity(float amount) {
        float before = sanity;
        sanity = Math.min(globalMaxSanityCap, sanity + amount);
        float gained = sanity - before;
        if (gained > 0.0f) {
            recordSanityEvent(SANITY_EVENT_RECOVERY, gained);
        }
    }

    /**
     * Without bypass, at most one removal lands per 1000 ms. Bypassing removals count as ambient
     * loss, others as impact loss.
     */
    public static void removeSanity(float amount, boolean bypassCooldown) {
        if (isExecuting) return; // Ignore if already doomed

        long currentTime = System.currentTimeMillis();
        if (!bypassCooldown) {
            // 1 Second Cooldown (No spam damage)
            if (currentTime - lastDamageTime < 1000)
                return;
            // Set only on accepted calls, so a blocked call does not extend the window.
            lastDamageTime = currentTime;
        }

        float before = sanity;
        sanity = Math.max(0, sanity - amount);
        float removed = before - sanity;
        if (removed > 0.0f) {
            int eventType = bypassCooldown ? SANITY_EVENT_AMBIENT_LOSS : SANITY_EVENT_IMPACT_LOSS;
            recordSanityEvent(eventType, removed);
        }

        // Total Loss check
        if (sanity <= 0) {
            // Sanity is clamped at 0, so this fires at exactly zero. After this, every removal is
            // ignored by the first check.
            isExecuting = true;
            triggerCinematicExecution();
        }
    }

    public static void removeSanity(float amount) {
        removeSanity(amount, false); // Default to respecting cooldown
    }

    public static float getSanity() {
        return sanity;
    }

    /**
     * Clamped to [0, cap]. Any decrease is recorded as ambient loss. Reaching 0 here does not
     * start execution.
     */
    public static void setSanity(float value) {
        float before = sanity;
        sanity = Math.max(0, Math.min(globalMaxSanityCap, value));
        float delta = sanity - before;
        if (delta > 0.0f) {
            recordSanityEvent(SANITY_EVENT_RECOVERY, delta);
        } else if (delta < 0.0f) {
            recordSanityEvent(SANITY_EVENT_AMBIENT_LOSS, -delta);
        }
    }

    public static int getLastSanityEventType() {
        return lastSanityEventType;
    }

    public static float getLastSanityEventAmount() {
        return lastSanityEventAmount;
    }

    /**
     * Long.MAX_VALUE means no event since reset, so "older than N ms" checks treat it as old.
     */
    public static long getLastSanityEventAgeMs() {
        if (lastSanityEventTimeMs == 0L) return Long.MAX_VALUE;
        return System.currentTimeMillis() - lastSanityEventTimeMs;
    }

    public static long getSanityEventSequence() {
        return sanityEventSequence;
    }

    /**
     * The multiplier never goes below 1.0, and a null cause is stored as "".
     */
    public static void setPassiveDrainContext(float multiplier, String cause) {
        passiveDrainMultiplier = Math.max(1.0f, multiplier);
        passiveDrainCause = cause == null ? "" : cause;
        passiveDrainUpdatedAtMs = System.currentTimeMillis();
    }

    public static float getPassiveDrainMultiplier() {
        return passiveDrainMultiplier;
    }

    public static String getPassiveDrainCause() {
        return passiveDrainCause;
    }

    public static long getPassiveDrainAgeMs() {
        if (passiveDrainUpdatedAtMs == 0L) return Long.MAX_VALUE;
        return System.currentTimeMillis() - passiveDrainUpdatedAtMs;
    }

    /**
     * Clamped to [1, 100]. Lowering the cap pulls current sanity down at once, with no event
     * recorded.
     */
    public static void setGlobalMaxSanityCap(float cap) {
        globalMaxSanityCap = Math.max(1.0f, Math.min(100.0f, cap));
        sanity = Math.min(sanity, globalMaxSanityCap);
    }

    public static float getGlobalMaxSanityCap() {
        return globalMaxSanityCap;
    }

    public static void setGlobalTraumaStacks(int stacks) {
        globalTraumaStacks = Math.max(0, stacks);
    }

    /**
     * The event sequence restarts at 0, so readers holding an older sequence number will see it go
     * backwards.
     */
    public static void resetSessionState() {
        sanity = 100.0f;
        fastBlinksRemaining = 0;
        triggerJumpscare = false;
        isExecuting = false;
        executionTimer = 0;
        hasSilenced = false;
        jumpscareFlashTimer = 0;

        globalPauseTimerTicks = 0;
        lastSanityEventType = SANITY_EVENT_NONE;
        lastSanityEventAmount = 0f;
        lastSanityEventTimeMs = 0L;
        sanityEventSequence = 0L;

        passiveDrainMultiplier = 1.0f;
        passiveDrainCause = "";
        passiveDrainUpdatedAtMs = 0L;

        globalMaxSanityCap = 100.0f;
        globalTraumaStacks = 0;
        lastDamageTime = 0L;

        pauseTimers.clear();
        eatCooldowns.clear();
        playerSanityPauseUntilMs.clear();
    }

    public static void pausePlayerSanity(class_3222 player, long durationMs) {
        if (player == null || durationMs <= 0) return;
        playerSanityPauseUntilMs.put(player.method_5667(), System.currentTimeMillis() + durationMs);
    }

    /**
     * A null player counts as paused.
     */
    public static boolean isPlayerSanityPaused(class_3222 player) {
        if (player == null) return true;
        Long until = playerSanityPauseUntilMs.get(player.method_5667());
        if (until == null) return false;

        if (System.currentTimeMillis() >= until) {
            playerSanityPauseUntilMs.remove(player.method_5667());
            return false;
        }

        return true;
    }

    /**
     * Eligible only when all four checks pass and no per-player pause is active.
     */
    public static boolean isPlayerEligibleForSanitySystems(class_3222 player) {
        if (player == null) return false;
        if (!player.method_5805()) return false;
        if (player.method_7325()) return false;
        if (player.method_14239()) return false;
        return !isPlayerSanityPaused(player);
    }

    public static int getGlobalTraumaStacks() {
        return globalTraumaStacks;
    }

    /**
     * The sequence lets readers spot a new event even when type and amount repeat.
     */
    private static void recordSanityEvent(int eventType, float amount) {
        lastSanityEventType = eventType;
        lastSanityEventAmount = amount;
        lastSanityEventTimeMs = System.currentTimeMillis();
        sanityEventSequence++;
    }

    public static void triggerCinematicExecution() {
        executionTimer = 200; // 10 Seconds
    }

    /**
     * Expired pauseTimers entries are skipped but not removed.
     */
    public static boolean isSanityPaused() {
        if (globalPauseTimerTicks > 0) return true;
        long currentTime = System.currentTimeMillis();
        for (Long endTime : pauseTimers.values()) {
            if (currentTime < endTime) return true;
        }
        return false;
    }

    /**
     * A ticks value of zero or less leaves any active pause unchanged.
     */
    public static void pauseSanity(int ticks) {
        // Use the max of current vs new pause to avoid cutting it short
        globalPauseTimerTicks = Math.max(globalPauseTimerTicks, ticks);
    }

    public static void tickPauseTimer() {
        if (globalPauseTimerTicks > 0)
            globalPauseTimerTicks--;
    }

    public static void checkStressEating(class_3222 player) {
        UUID id = player.method_5667();
        long currentTime = System.currentTimeMillis();

        // Cooldown: 2 Minutes (120000ms) before it can be triggered again
        if (eatCooldowns.containsKey(id)) {
            if (currentTime < eatCooldowns.get(id)) return;
        }

        // Only triggers when the player's food bar is full
        if (player.method_7344().method_7586() >= 20) {
            // Pause and cooldown start together, so 100 s of cooldown remain after the 20 s pause
            // ends.
            pauseTimers.put(id, currentTime + 20000); // 20 seconds
            eatCooldowns.put(id, currentTime + 120000); // 2 Minute Cooldown
            player.method_7344().method_7580(16); // Drop food level to 16

            player.method_5783(class_3417.field_19149, 1.0f, 0.5f);
            player.method_7353(class_2561.method_43470("§aYou feel a brief moment of peace...").method_27692(class_124.field_1056),
                    true);
        }
    }
}
