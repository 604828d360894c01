/*
 * Runs a tick-driven horror director over a single global sanity value read from SanityManager.
 * onServerTick is the entry point: while an execution is running it drives only
 * handleZeroSanityDeath; otherwise it counts down the shared timers and ticks the stalker,
 * doppelganger and jumpscare hallucinations. For each eligible player it then applies
 * sanity-scaled effects, the looping music track and a random roll that may call
 * executeDirectorAttack. That method builds a weighted event pool from sanity tiers and the
 * player's surroundings, claims the priority lock, runs the event and feeds the per-player streak,
 * last-event and observed-action maps. The whisper helpers read those maps back to pick context
 * lines. Most state is static and shared by every player, so only one stalker, one doppelganger
 * and one pending jumpscare mob can exist at a time.
 */
package com.pelnelix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

public class PsychologicalTorture {
    private static final int DISTORTED_SWEDEN_TOTAL_TICKS = 5480; // 04:34
    private static final int DISTORTED_SWEDEN_EARLY_STOP_TICKS = 500;
    /**
     * Restart value worked through: 5480 - 500 = 4980. When a play starts, musicTimer is set to
     * 4980 and then loses one each tick. It hits 500 after 4480 ticks, and the early stopsound
     * fires then. It reaches 0 after 500 more silent ticks and the track restarts, so one cycle
     * lasts 4980 ticks.
     */
    private static final int DISTORTED_SWEDEN_RESTART_TICKS = DISTORTED_SWEDEN_TOTAL_TICKS - DISTORTED_SWEDEN_EARLY_STOP_TICKS;

    /**
     * There is a single global slot for the mob that triggerPassiveStare snapped in front of a
     * player. jumpscareDespawnTimer counts it down, and onServerTick removes it with particles
     * when the timer runs out.
     */
    public static class_1308 pendingJumpscareMob = null;
    public static int jumpscareDespawnTimer = 0;
    /**
     * Only one stalker exists server-wide. stalkerInitialPlayerPos is the target's position at
     * spawn, and handleStalkerTick measures displacement from it.
     */
    public static class_1308 activeStalker = null;
    public static class_3222 stalkerTarget = null;
    public static class_243 stalkerInitialPlayerPos = null;
    /**
     * Only one doppelganger exists server-wide. spawnDoppelganger returns early while
     * activeDoppelganger is non-null.
     */
    public static class_1308 activeDoppelganger = null;
    public static class_3222 doppelgangerTarget = null;
    /**
     * Remembers which player the execution sequence is acting on, so the same player is used on
     * every tick. onServerTick resets it to null on any tick without an execution, and so does the
     * end of handleZeroSanityDeath.
     */
    private static UUID executionTargetPlayerId = null;
    /**
     * Counts down once per tick in onServerTick. Event rolls for players happen only once it is
     * zero and sanity is under 80. The starting 1200 keeps the director quiet for the first
     * minute.
     */
    public static int globalEventCooldown = 1200; // 60 seconds
    /**
     * activeEventLock counts down each tick, and activeEventPriority is reset to 0 when it
     * expires. While the lock runs, tryStartEventLock accepts only events with a strictly higher
     * priority. Several trigger methods also write activeEventLock directly.
     */
    public static int activeEventLock = 0;
    public static int activeEventPriority = 0;
    /**
     * A single cooldown shared by every player and every message path: director whispers,
     * fixed-area whispers and one-time hints. A message sent to one player therefore silences all
     * the others until it reaches zero.
     */
    public static int messageCooldown = 0;
    private static final int PRIORITY_LOW = 1;
    private static final int PRIORITY_MEDIUM = 2;
    private static final int PRIORITY_HIGH = 3;
    private static final int PRIORITY_CRITICAL = 4;
    /**
     * The countdown for the looping track cycle described at DISTORTED_SWEDEN_RESTART_TICKS. While
     * it is above zero, a return of sanity above 50 triggers the stop.
     */
    public static int musicTimer = 0;
    /**
     * A global latch, so triggerUnholyTrinity fires once per dip to 5 or below rather than once
     * per tick. The loop clears it whenever sanity is above 5.
     */
    public static boolean hasTriggeredTrinity = false;
    /**
     * Holds the last phase name that was logged. It starts empty, so the first tick always logs a
     * phase change.
     */
    private static String lastSanityPhase = "";
    /**
     * The last event name run for each player. pickWeightedEvent uses it to avoid an immediate
     * repeat, and decayDirectorPressure drops it together with the player's streak.
     */
    private static final Map<UUID, String> lastEventByPlayer = new HashMap<>();
    /**
     * Per-player count of recent director events, capped at 6. It shortens cooldowns and raises
     * combo odds, and loses one every 100 ticks.
     */
    private static final Map<UUID, Integer> directorPressureStreak = new HashMap<>();
    /**
     * Keeps only the latest action for each player UUID, because a newer note replaces the older
     * one. getContextWhisper ignores entries older than 15 seconds.
     */
    private static final Map<UUID, ObservedAction> recentObservedActions = new HashMap<>();
    /**
     * An immutable pair of action tag and wall-clock time in milliseconds, taken from
     * System.currentTimeMillis.
     */
    private static final class ObservedAction {
        private final String actionType;
        private final long timeMs;
        private ObservedAction(String actionType, long timeMs) {
            this.actionType = actionType;
            this.timeMs = timeMs;
        }
    }
    /**
     * Tags passed to noteObservedAction, matched by getContextWhisper. Director events are
     * recorded as ACTION_EVENT_PREFIX plus the event name, for example "event:fake_fire", so they
     * route to getEventWhisperPool.
     */
    public static final String ACTION_MINE = "mine";
    public static final String ACTION_ATTACK = "attack";
    public static final String ACTION_HURT = "hurt";
    public static final String ACTION_KILL = "kill";
    public static final String ACTION_CHAT = "chat";
    public static final String ACTION_WAKE = "wake";
    public static final String ACTION_EVENT_PREFIX = "event:";
    /**
     * The fallback pools getEventWhisperPool returns for events that have no dedicated lines. The
     * HARD set is used when the whisper is severe.
     */
    private static final String[] DIRECTOR_WHISPERS_SOFT = new String[] {
        "i am still here.",
        "i can hear you thinking.",
        "you are not alone in your head.",
        "don't trust the quiet.",
        "i am learning your rhythm."
    };
    private static final String[] DIRECTOR_WHISPERS_HARD = new String[] {
        "open your eyes. i am behind them.",
        "you are borrowing this body.",
        "the others can still be saved. not you.",
        "say my name and i will answer.",
        "every footstep is mine first."
    };

    /**
     * Order matters: phase logging, then the execution branch, which returns early, then whispers,
     * then hallucination ticks, then the timer countdowns, and finally the per-player loop.
     * Because the countdowns run before the loop, the loop sees this tick's decremented values.
     */
    public static void onServerTick(MinecraftServer server) {
        // Logs only on a change of phase, not every tick. Example: sanity going from 61 to 59
        // moves STATIC DRIFT to INTRUSION and prints one debug line.
        String currentPhase = getSanityPhaseName(SanityManager.sanity);
        if (!currentPhase.equals(lastSanityPhase)) {
            debugDirector("Phase -> " + currentPhase + " (sanity=" + Math.round(SanityManager.sanity) + "%)");
            lastSanityPhase = currentPhase;
        }

        // While an execution is running, everything else is skipped. The timer is decremented
        // before handleZeroSanityDeath reads it, so its cues compare against the value after this
        // tick's decrement.
        if (SanityManager.isExecuting) {
            SanityManager.executionTimer--;

            // Clean up any lingering mobs during execution
            if (activeStalker != null) { activeStalker.method_31472(); activeStalker = null; }
            // Each hallucination slot is emptied here so none of them lingers through the
            // sequence. No stalker or doppelganger tick runs during an execution.
            if (activeDoppelganger != null) { activeDoppelganger.method_31472(); activeDoppelganger = null; }
            if (pendingJumpscareMob != null) { pendingJumpscareMob.method_31472(); pendingJumpscareMob = null; jumpscareDespawnTimer = 0; }

            // Looks up the remembered target again each tick. If the lookup fails or method_5805
            // returns false, the target is dropped so a new one can be chosen below.
            class_3222 executionTarget = null;
            if (executionTargetPlayerId != null) {
                executionTarget = server.method_3760().method_14602(executionTargetPlayerId);
                if (executionTarget != null && !executionTarget.method_5805()) {
                    executionTarget = null;
                }
            }

            // Fallback: takes the first player in list order for whom method_5805 is true and
            // method_7325 and method_14239 are false, and remembers their UUID. If no player
            // qualifies, this tick does nothing but the timer still counts down.
            if (executionTarget == null) {
                for (class_3222 p : server.method_3760().method_14571()) {
                    if (p.method_5805() && !p.method_7325() && !p.method_14239()) {
                        executionTarget = p;
                        executionTargetPlayerId = p.method_5667();
                        break;
                    }
                }
            }

            if (executionTarget != null) {
                handleZeroSanityDeath(executionTarget);
            }
            return;
        }

        // Clears the stored target on every tick outside an execution, so a new execution always
        // picks its player afresh.
        executionTargetPlayerId = null;

        // Director whisper layer (adaptive)
        if (SanityManager.sanity < 80.0f) {
            // Example: at sanity 30 the interval is 180 and the denominator 3. Every 180th server
            // tick each player has a 1 in 3 chance, and the whisper is strong because 30 is 35 or
            // less. Because sendDirectorWhisper sets the shared messageCooldown, at most one
            // player gets a line per check.
            int interval = getDirectorCheckIntervalTicks(SanityManager.sanity);
            if (server.method_3780() % interval == 0) {
                class_5819 random = server.method_30002().field_9229;
                int triggerDenominator = getDirectorTriggerDenominator(SanityManager.sanity);
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (random.method_43048(triggerDenominator) == 0) {
                        boolean strong = SanityManager.sanity <= 35.0f;
                        sendDirectorWhisper(player, random, strong);
                    }
                }
            }
        }

        // Counts down the jumpscare mob set by triggerPassiveStare, normally 10 ticks. On expiry
        // it spawns 20 particles about a block above the mob, calls method_31472 on it and frees
        // the slot.
        if (jumpscareDespawnTimer > 0 && pendingJumpscareMob != null) {
            jumpscareDespawnTimer--;
            if (jumpscareDespawnTimer <= 0) {
                class_3218 jumpScareWorld = (class_3218) pendingJumpscareMob.method_37908();
                jumpScareWorld.method_14199(class_2398.field_11237, pendingJumpscareMob.method_23317(), pendingJumpscareMob.method_23318() + 1.0, pendingJumpscareMob.method_23321(), 20, 0.5, 0.5, 0.5, 0.05);
                pendingJumpscareMob.method_31472();
                pendingJumpscareMob = null;
            }
        }

        // Handle Stalker logic (validates target position)
        handleStalkerTick();
        // The stalker runs before the doppelganger. Both can call triggerPassiveStare or remove
        // their mob on this tick, before the loop's creepy-stare pass sees the slots.
        handleDoppelgangerTick();

        // musicTimer is decremented here, before the loop, so a timer of 501 at the start of the
        // tick becomes 500 and the early-stop check in the loop matches on that same tick.
        if (musicTimer > 0) {
            musicTimer--;
        }

        if (globalEventCooldown > 0) {
            globalEventCooldown--;
        }

        // Every 100 server ticks, each player's pressure streak drops by one. See
        // decayDirectorPressure.
        if (server.method_3780() % 100 == 0) {
            decayDirectorPressure();
        }

        // When the lock reaches zero the priority is reset too, so any event priority can claim
        // the lock again.
        if (activeEventLock > 0) {
            activeEventLock--;
            if (activeEventLock <= 0) {
                activeEventPriority = 0;
            }
        }

        if (messageCooldown > 0) {
            messageCooldown--;
        }

        // The music restart and stop read the timer as it stood before the loop, so they reach every
        // player in the same tick, not only the first.
        int musicTimerAtTickStart = musicTimer;
        // Sanity is global, so every eligible player gets the same thresholds. The random rolls,
        // position checks and one-time hints are still made per player.
        for (class_3222 player : server.method_3760().method_14571()) {
            // Players failing SanityManager's eligibility check get no effects, music or events.
            // The creepy-stare pass below also skips them.
            if (!SanityManager.isPlayerEligibleForSanitySystems(player)) {
                continue;
            }

            // The "Creepy Stare" Logic: MOBS looking at the player at <80 sanity
            enforceCreepyStare(player);

            // Progressive overlay below 65% sanity. Leaves the amplifier-66 variant from events untouched.
            if (SanityManager.sanity < 65f) {
                // An effect with amplifier 66 is left alone, so the 600-tick version from
                // triggerSchizoOres is not overwritten. Otherwise a 40-tick amplifier-67 copy is
                // reapplied, which keeps it from running out while sanity stays under 65.
                class_1293 current = player.method_6112(class_1294.field_5923);
                if (current == null || current.method_5578() != 66) {
                    player.method_6092(new class_1293(class_1294.field_5923, 40, 67, false, false, false));
                }
            }

            // <20 sanity and underground
            boolean isOutside = player.method_37908().method_8311(player.method_24515());
            // Requires all three conditions: sanity under 20, a method_23318 value under 50, and
            // method_8311 false at the player's block position. The 40-tick effect is refreshed
            // each tick while they hold.
            if (SanityManager.sanity < 20f && player.method_23318() < 50 && !isOutside) {
                player.method_6092(new class_1293(class_1294.field_5926, 40, 68, false, false, false));
            }

            // <15 sanity
            if (SanityManager.sanity < 15f) {
                // The effect is refreshed at 40 ticks every tick, so it lasts only as long as
                // sanity stays under 15.
                player.method_6092(new class_1293(class_1294.field_18980, 40, 69, false, false, false));
            }

            // Tiered Terror: The Unholy Trinity
            if (SanityManager.sanity <= 5f) {
                // The latch is shared, so with several players only the first one looped at 5 or
                // below gets the trinity on that dip.
                if (!hasTriggeredTrinity) {
                    triggerUnholyTrinity(player);
                    hasTriggeredTrinity = true;
                }

                // Heartbeat speeds up as sanity drops
                int beatInterval = Math.max(8, (int)(SanityManager.sanity * 10f));
                if (player.field_6012 % beatInterval == 0) {
                    float pitch = 1.5f - (SanityManager.sanity * 0.1f);
                    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15256, 3.0f, pitch);
                }
            }

            // Re-arms the latch as soon as sanity is back above 5, so a later drop fires the
            // trinity again.
            if (SanityManager.sanity > 5f) {
                hasTriggeredTrinity = false; // Reset for next time
            }

            // Distorted Sweden (Music Disc Override) <= 50 sanity
            if (SanityManager.sanity <= 50f) {
                // Suppress all standard music
                server.method_3734().method_44252(server.method_3739().method_9217(), "stopsound " + player.method_5477().getString() + " music");

                // Force early stop change before track end.
                if (musicTimer == DISTORTED_SWEDEN_EARLY_STOP_TICKS) {
                    // Sent only on the tick the timer hits 500, which ends the track before the
                    // silent gap that leads up to the restart.
                    server.method_3734().method_44252(server.method_3739().method_9217(), "stopsound " + player.method_5477().getString() + " master pelnelix:distorted_sweden");
                }

                // Uses the value from before the loop, so when the timer is 0 every player in this
                // tick gets the stop and replay. After that the timer is set back to 4980 for the
                // next cycle.
                if (musicTimerAtTickStart <= 0) {
                    // Reset and play disc. Using huge range so it plays everywhere
                    server.method_3734().method_44252(server.method_3739().method_9217(), "stopsound " + player.method_5477().getString() + " master pelnelix:distorted_sweden");
                    // A volume of 1000000 with playsound makes the sound carry over a very large
                    // distance from the player's position.
                    server.method_3734().method_44252(server.method_3739().method_9217(), "execute at " + player.method_5477().getString() + " run playsound pelnelix:distorted_sweden master " + player.method_5477().getString() + " ~ ~ ~ 1000000 1.0");
                    musicTimer = DISTORTED_SWEDEN_RESTART_TICKS;
                }
            }

            // Auto-stop music when it returns to normal
            if (SanityManager.sanity > 50f && musicTimerAtTickStart > 0) {
                // Sets musicTimer to 0, so the next drop to 50 or below restarts the track at
                // once. The start-of-tick copy makes every player in this tick get the stop, not
                // only the first.
                server.method_3734().method_44252(server.method_3739().method_9217(), "stopsound " + player.method_5477().getString() + " master pelnelix:distorted_sweden");
                musicTimer = 0;
            }

            // The roll happens every tick for every eligible player once the cooldown is zero.
            // Example: at sanity 20 the denominator is 220, about one hit per 11 seconds per
            // player. A successful event puts the cooldown back up, and that stops further rolls
            // this tick.
            if (globalEventCooldown <= 0 && SanityManager.sanity < 80f) {
                class_5819 random = player.method_37908().method_8409();
                int attackChance = getAttackChanceDenominator(SanityManager.sanity);
                if (random.method_43048(attackChance) == 0) {
                    debugDirector("Event roll hit for " + player.method_5477().getString() + " (chance 1/" + attackChance + ")");
                    executeDirectorAttack(player, random);
                }
            }
        }
    }

    /**
     * Called once per tick during an execution with the already-decremented timer. The one-time
     * setup is guarded by SanityManager.hasSilenced, and the final branch resets the global sanity
     * state and ends the execution.
     */
    public static void handleZeroSanityDeath(class_3222 player) {
        if (!SanityManager.hasSilenced) {
            // Kill all sounds and lock the player
            player.method_5682().method_3734().method_44252(player.method_5682().method_3739().method_9217(), "stopsound " + player.method_5477().getString());
            // Runs only on the first tick thanks to hasSilenced: stopsound with no arguments, a
            // call to method_6012, then two long effects. The 255 amplifier is the maximum an
            // effect amplifier usually takes.
            player.method_6012();
            player.method_6092(new class_1293(class_1294.field_5919, 170, 0, false, false, false));
            player.method_6092(new class_1293(class_1294.field_5909, 250, 255, false, false, false));
            SanityManager.hasSilenced = true;
        }

        // World and random source used by all the cues below. The snaps, sounds and kill are all
        // applied at the player's block position.
        class_3218 world = player.method_51469();

        // Paranoid head snaps at random
        if (SanityManager.executionTimer > 0) {
            // Occasionally snap to look at nothing
            if (world.field_9229.method_43048(4) == 0) {
                // Offsets are drawn in [-30, 30) degrees on each axis. Example: a draw of 0.75
                // gives 0.75 * 60 - 30 = +15 degrees. Each call has a 1 in 4 chance of running.
                float randomYaw = player.method_36454() + (world.field_9229.method_43057() * 60f - 30f);
                float randomPitch = player.method_36455() + (world.field_9229.method_43057() * 60f - 30f);

                // Pitch is clamped to the vertical limits of [-90, 90], because the random offsets
                // build on each other over many snaps and could push the view past straight up or
                // down.
                if (randomPitch > 90f) randomPitch = 90f;
                if (randomPitch < -90f) randomPitch = -90f;

                // Teleports the player in place with the new yaw and pitch, so only the view
                // direction changes.
                player.method_14251(world, player.method_23317(), player.method_23318(), player.method_23321(), randomYaw, randomPitch);
            }

            // Scripted sound cues
            if (SanityManager.executionTimer == 180) {
                // Each cue fires on exactly one timer value, counting down from 180 to 40. Since
                // the timer only moves one step per tick, each cue plays once.
                world.method_8396(null, player.method_24515(), class_3417.field_38067, class_3419.field_15251, 3.0f, 0.5f);
            }
            if (SanityManager.executionTimer == 140) {
                world.method_8396(null, player.method_24515(), class_3417.field_14958, class_3419.field_15251, 3.0f, 0.5f);
            }
            if (SanityManager.executionTimer == 80) {
                world.method_8396(null, player.method_24515(), class_3417.field_14713, class_3419.field_15251, 3.0f, 0.1f);
            }
            if (SanityManager.executionTimer == 40) {
                world.method_8396(null, player.method_24515(), class_3417.field_38060, class_3419.field_15251, 4.0f, 0.5f);
            }

            // Chaotic amplification
            if (SanityManager.executionTimer % 10 == 0) {
                // On every tick whose timer is a multiple of 10 (180, 170, ... down to 10), and on
                // top of the scripted cues, so 180, 140, 80 and 40 also get this sound.
                world.method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15251, 4.0f, 1.5f);
            }
        }

        // The Statement
        if (SanityManager.executionTimer == 100) {
            // The title block runs at timer 100, inside the scripted window.
            MinecraftServer localServer = player.method_5682();
            String name = player.method_5477().getString();

            // The standard title command. times sets fade-in 10, stay 80 and fade-out 10 ticks.
            // The subtitle is sent before the title because the title command is what puts a
            // stored subtitle on screen.
            localServer.method_3734().method_44252(localServer.method_3739().method_9217(), "title " + name + " times 10 80 10");
            localServer.method_3734().method_44252(localServer.method_3739().method_9217(), "title " + name + " subtitle {\"text\":\"There is nothing left.\",\"color\":\"gray\",\"italic\":true}");
            localServer.method_3734().method_44252(localServer.method_3739().method_9217(), "title " + name + " title {\"text\":\"YOUR MIND IS GONE\",\"color\":\"dark_red\",\"bold\":true}");
        }

        // Reached once the decremented timer is zero or less. After the reset, isExecuting is
        // false, so onServerTick takes the normal path from the next tick on.
        if (SanityManager.executionTimer <= 0) {
            // Execution complete - reset state, kill player to show death screen
            world.method_8396(null, player.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251, 5.0f, 0.5f);
            // Particles are placed at the player's feet with zero spread, just before the lethal
            // damage.
            world.method_14199(class_2398.field_11221, player.method_23317(), player.method_23318(), player.method_23321(), 3, 0, 0, 0, 1.0);

            // A damage amount of 1000 from the method_48829 source, well above the usual player
            // health.
            player.method_5643(player.method_48923().method_48829(), 1000f);

            // Sanity is global, so this reset restores every player, not only the one executed.
            SanityManager.sanity = 100f;
            SanityManager.isExecuting = false;
            SanityManager.hasSilenced = false;
            executionTargetPlayerId = null;
            // Sets a longer cooldown than the regular range from getNextGlobalCooldown, so no
            // director event follows right after the reset.
            globalEventCooldown = 2400; // 2 minute cooldown after death reset
        }
    }

    /**
     * Builds a candidate list from tiers that add up (each lower sanity band adds to the higher
     * ones), filtered by surroundings. It picks one event, claims the lock, runs it, then updates
     * streak, last event, combo and cooldown. If the lock is refused, nothing changes and the
     * cooldown stays at zero, so the roll repeats on later ticks.
     */
    public static void executeDirectorAttack(class_3222 player, class_5819 random) {
        // The execution sequence owns the player, so no event may start during it.
        if (SanityManager.isExecuting) return;
        float sanity = SanityManager.sanity;
        boolean isOutside = player.method_37908().method_8311(player.method_24515());
        // Dark means a light level under 8 at the player's block, or method_8530 returning false
        // for the world. The ambient whisper check uses under 7 instead.
        boolean isDark = player.method_37908().method_22339(player.method_24515()) < 8 || !player.method_37908().method_8530();
        // Same underground rule as the per-tick effect: method_23318 under 50 and method_8311
        // false.
        boolean underground = player.method_23318() < 50 && !isOutside;
        // Each WeightedEvent holds its name, relative weight, priority, lock duration in ticks,
        // and a closure over this player.
        List<WeightedEvent> possibleEvents = new ArrayList<>();

        // Tier 1: Subtle Paranoia (easy to miss)
        if (sanity < 80.0f) {
            // Tier 1, sanity under 80: four unconditional events with a total weight of 24 + 18 +
            // 14 + 20 = 76.
            possibleEvents.add(new WeightedEvent("fake_chat", 24, PRIORITY_LOW, 40, () -> triggerFakeChat(player)));
            possibleEvents.add(new WeightedEvent("micro_slip", 18, PRIORITY_LOW, 45, () -> triggerMicroSlip(player)));
            possibleEvents.add(new WeightedEvent("item_yeet", 14, PRIORITY_LOW, 45, () -> triggerItemYeet(player)));
            possibleEvents.add(new WeightedEvent("phantom_footsteps", 20, PRIORITY_LOW, 40, () -> triggerPhantomFootsteps(player)));
        }

        // Tier 2: Direct Interference (readable, risky)
        if (sanity < 60.0f) {
            // Tier 2, sanity under 60: adds four fixed events (weight 55), plus schizo_ores when
            // underground and neck_snap when dark. At sanity 50 on the surface in daylight, the
            // pool is 8 events with a total weight of 131.
            possibleEvents.add(new WeightedEvent("fake_fire", 16, PRIORITY_MEDIUM, 55, () -> triggerFakeFire(player)));
            possibleEvents.add(new WeightedEvent("shatter", 14, PRIORITY_MEDIUM, 55, () -> triggerShatter(player)));
            possibleEvents.add(new WeightedEvent("tool_betrayal", 12, PRIORITY_MEDIUM, 60, () -> triggerToolBetrayal(player)));
            possibleEvents.add(new WeightedEvent("inventory_rot", 13, PRIORITY_MEDIUM, 60, () -> triggerInventoryRot(player)));
            if (underground) possibleEvents.add(new WeightedEvent("schizo_ores", 12, PRIORITY_MEDIUM, 65, () -> triggerSchizoOres(player)));
            if (isDark) possibleEvents.add(new WeightedEvent("neck_snap", 11, PRIORITY_MEDIUM, 55, () -> triggerNeckSnap(player)));
        }

        // Tier 3: High-Stakes Horror (rare but intense)
        if (sanity < 30.0f) {
            // Tier 3, sanity under 30: the high-priority events. sniper, doppelganger and
            // phantom_dive need method_8311 true. stalker needs darkness and false_daylight needs
            // to be underground.
            possibleEvents.add(new WeightedEvent("heartstopper", 8, PRIORITY_HIGH, 80, () -> triggerHeartstopper(player)));
            possibleEvents.add(new WeightedEvent("base_ruiner", 7, PRIORITY_HIGH, 85, () -> triggerBaseRuiner(player)));
            possibleEvents.add(new WeightedEvent("unholy_trinity", 6, PRIORITY_HIGH, 95, () -> triggerUnholyTrinity(player)));
            if (isOutside) possibleEvents.add(new WeightedEvent("sniper", 9, PRIORITY_HIGH, 75, () -> triggerSniper(player)));
            if (isOutside) possibleEvents.add(new WeightedEvent("doppelganger", 6, PRIORITY_HIGH, 100, () -> spawnDoppelganger(player)));
            if (isOutside && isDark) possibleEvents.add(new WeightedEvent("phantom_dive", 7, PRIORITY_HIGH, 85, () -> triggerPhantomDive(player)));
            if (isDark) possibleEvents.add(new WeightedEvent("stalker", 8, PRIORITY_HIGH, 90, () -> spawnStalker(player)));
            if (underground) possibleEvents.add(new WeightedEvent("false_daylight", 9, PRIORITY_HIGH, 80, () -> triggerFalseDaylight(player)));
        }

        // Tier 4: Terminal Assault (emergency horror)
        if (sanity < 15.0f) {
            // Tier 4, sanity under 15: the critical-priority events. These can take over a lock
            // held by any lower-priority event.
            possibleEvents.add(new WeightedEvent("paralysis", 8, PRIORITY_CRITICAL, 110, () -> triggerParalysis(player)));
            possibleEvents.add(new WeightedEvent("fake_crash", 10, PRIORITY_CRITICAL, 90, () -> triggerFakeCrash(player)));
            if (isOutside) possibleEvents.add(new WeightedEvent("gravity", 7, PRIORITY_CRITICAL, 95, () -> triggerGravity(player)));
            if (underground) possibleEvents.add(new WeightedEvent("buried_alive", 8, PRIORITY_CRITICAL, 100, () -> triggerBuriedAlive(player)));
        }

        // At sanity 80 or above every tier is skipped and the list is empty. No lock, streak or
        // cooldown change happens, and the cooldown stays at zero.
        if (!possibleEvents.isEmpty()) {
            String lastEvent = lastEventByPlayer.get(player.method_5667());
            // The previous event for this player is passed in so the same event is not picked
            // twice in a row whenever there is another choice.
            WeightedEvent pickedEvent = pickWeightedEvent(random, possibleEvents, lastEvent);
            if (pickedEvent == null) {
                return;
            }

            // A refused lock leaves the state exactly as it was: the event does not run and no
            // streak or cooldown is recorded.
            if (!tryStartEventLock(pickedEvent.lockDuration, pickedEvent.priority)) {
                return;
            }

            // The action runs after the lock is claimed. Actions that set activeEventLock
            // themselves replace the table's duration but keep the priority, for example
            // fake_fire's 55 becomes 40.
            pickedEvent.action.run();
            noteObservedAction(player, ACTION_EVENT_PREFIX + pickedEvent.name);
            lastEventByPlayer.put(player.method_5667(), pickedEvent.name);

            // The streak goes up by one per event and is capped at 6. Example: streak 5 becomes 6,
            // and streak 6 stays 6.
            int streak = directorPressureStreak.getOrDefault(player.method_5667(), 0);
            streak = Math.min(6, streak + 1);
            directorPressureStreak.put(player.method_5667(), streak);

            debugDirector("Triggered event " + pickedEvent.name + " for " + player.method_5477().getString() +
                " in phase " + getSanityPhaseName(sanity) + " (streak=" + streak + ")");

            // Escalating combo: more likely when player is in deeper phases and repeats actions.
            int comboChance = getComboChancePercent(sanity, streak);
            // Example: sanity 20 with streak 3 gives a combo chance of 43 percent. One of two
            // low-tier effects is then added straight away, bypassing the lock and the pick.
            if (random.method_43048(100) < comboChance) {
                if (random.method_43056()) triggerFakeChat(player);
                else triggerItemYeet(player);
                debugDirector("Combo pressure applied (" + comboChance + "%) to " + player.method_5477().getString());
            }

            // Example: at sanity 20 with streak 3 the base is 220 plus a draw in [0, 180), say
            // 300. That gives 300 - 54 = 246 ticks. The result never drops below 80.
            globalEventCooldown = getNextGlobalCooldown(random, sanity);
            // Streak reduces recovery time to keep terror flowing through phases.
            globalEventCooldown = Math.max(80, globalEventCooldown - (streak * 18));
            debugDirector("Next global event cooldown: " + globalEventCooldown + " ticks");
        }
    }

    /**
     * Weighted random choice. Example pool of weights 24, 18, 14 and 20 gives a total of 76; a
     * roll of 30 passes the 24 cursor and stops at 42, picking the second event. Weights under 1
     * count as 1, so every candidate keeps some chance.
     */
    private static WeightedEvent pickWeightedEvent(class_5819 random, List<WeightedEvent> events, String lastEvent) {
        List<WeightedEvent> filtered = new ArrayList<>();
        for (WeightedEvent event : events) {
            // Drops the last event only when the list holds more than one entry, so a pool with
            // one event can repeat it.
            if (lastEvent != null && event.name.equals(lastEvent) && events.size() > 1) {
                continue;
            }
            filtered.add(event);
        }

        // If filtering left nothing, the full list is used, so the method returns an event
        // whenever the input list is non-empty.
        if (filtered.isEmpty()) {
            filtered = events;
        }

        // The total is summed with the same max(1, weight) used by the cursor below, so the two
        // stay consistent and the roll always falls inside one entry.
        int totalWeight = 0;
        for (WeightedEvent event : filtered) {
            totalWeight += Math.max(1, event.weight);
        }

        // method_43048 needs a positive bound, hence the floor of 1 on the total.
        int roll = random.method_43048(Math.max(1, totalWeight));
        int cursor = 0;
        for (WeightedEvent event : filtered) {
            cursor += Math.max(1, event.weight);
            if (roll < cursor) {
                return event;
            }
        }

        // Reached only if the cursor loop never stops. The last candidate is returned as a
        // fallback.
        return filtered.get(filtered.size() - 1);
    }

    /**
     * An immutable description of one candidate event. lockDuration and priority go to
     * tryStartEventLock, and name is used for repeat avoidance and context whispers.
     */
    private static final class WeightedEvent {
        private final String name;
        private final int weight;
        private final int priority;
        private final int lockDuration;
        private final Runnable action;

        private WeightedEvent(String name, int weight, int priority, int lockDuration, Runnable action) {
            this.name = name;
            this.weight = weight;
            this.priority = priority;
            this.lockDuration = lockDuration;
            this.action = action;
        }
    }

    /**
     * Claims the shared event lock. Example: while a priority-2 lock is running, a priority-2
     * event is refused and a priority-3 event replaces it with its own duration and priority.
     */
    private static boolean tryStartEventLock(int duration, int priority) {
        if (SanityManager.isExecuting) {
            return false;
        }
        // Equal priority is refused too, so same-tier events cannot take over from each other.
        if (activeEventLock > 0 && priority <= activeEventPriority) {
            return false;
        }

        // A zero or negative duration still gives a lock of at least one tick.
        activeEventLock = Math.max(1, duration);
        activeEventPriority = priority;
        return true;
    }

    /**
     * Sanity bands for the whisper check interval, in ticks. Lower sanity checks more often: 120
     * ticks under 20, 520 at 65 and above.
     */
    private static int getDirectorCheckIntervalTicks(float sanity) {
        if (sanity < 20f) return 120;
        if (sanity < 35f) return 180;
        if (sanity < 50f) return 260;
        if (sanity < 65f) return 360;
        return 520;
    }

    /**
     * The 1 in N chance per player on each whisper check. It goes from 1/2 under 20 to 1/6 at 65
     * and above.
     */
    private static int getDirectorTriggerDenominator(float sanity) {
        if (sanity < 20f) return 2;
        if (sanity < 35f) return 3;
        if (sanity < 50f) return 4;
        if (sanity < 65f) return 5;
        return 6;
    }

    /**
     * The 1 in N chance per player per tick that an event is rolled once the cooldown is zero.
     * Example: under 15 it is 1/150, from 60 up it is 1/800.
     */
    private static int getAttackChanceDenominator(float sanity) {
        if (sanity < 15f) return 150;
        if (sanity < 30f) return 220;
        if (sanity < 45f) return 340;
        if (sanity < 60f) return 520;
        return 800;
    }

    /**
     * The cooldown after an event is a base plus a uniform draw. Example: sanity 50 gives 520 plus
     * [0, 360), that is 520 to 879 ticks, before the streak reduction.
     */
    private static int getNextGlobalCooldown(class_5819 random, float sanity) {
        if (sanity < 15f) return 140 + random.method_43048(120);   // ~7-13s
        if (sanity < 30f) return 220 + random.method_43048(180);   // ~11-20s
        if (sanity < 45f) return 340 + random.method_43048(260);   // ~17-30s
        if (sanity < 60f) return 520 + random.method_43048(360);   // ~26-44s
        return 760 + random.method_43048(480);                      // ~38-62s
    }

    /**
     * Combo odds in percent, from the sanity deficit plus the streak. Example: sanity 20 gives
     * severity 0.8, base 8 + round(25.6) = 34, and streak 3 adds 9, for 43. Severity is clamped to
     * [0, 1], so sanity outside 0 to 100 stays in range.
     */
    private static int getComboChancePercent(float sanity, int streak) {
        float severity = Math.max(0f, Math.min(1f, (100f - sanity) / 100f));
        int base = 8 + Math.round(severity * 32f);
        int streakBonus = streak * 3;
        return Math.min(60, base + streakBonus);
    }

    /**
     * Every entry loses one. Entries that reach zero are gathered first and removed after the
     * loop, since removing from the map while iterating its entry set would throw. Example: a
     * streak of 6 is gone after 6 calls, that is 600 ticks, and the player's last event is
     * forgotten with it.
     */
    private static void decayDirectorPressure() {
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, Integer> entry : directorPressureStreak.entrySet()) {
            int decayed = Math.max(0, entry.getValue() - 1);
            if (decayed == 0) {
                toRemove.add(entry.getKey());
            } else {
                entry.setValue(decayed);
            }
        }
        for (UUID id : toRemove) {
            directorPressureStreak.remove(id);
            lastEventByPlayer.remove(id);
        }
    }

    /**
     * Only whispers when the shared cooldown is zero. A sent line holds that cooldown for 80 ticks
     * if severe, 140 if soft, for all players.
     */
    private static void sendDirectorWhisper(class_3222 player, class_5819 random, boolean severe) {
        if (messageCooldown > 0) return;

        // A context line about the player's last observed action is preferred over the ambient
        // surroundings line.
        String line = pickDirectorWhisperLine(player, random, severe);
        // The section-sign codes put the text in dark gray italics, and false sends it to chat.
        player.method_7353(class_2561.method_43470("§8§o[Director] " + line), false);
        messageCooldown = severe ? 80 : 140;
        debugDirector("Whisper(" + (severe ? "hard" : "soft") + ") -> " + player.method_5477().getString() + ": " + line);
    }

    /**
     * Ignores null players and null or blank tags. Otherwise it stores the tag with the current
     * wall-clock time, replacing any earlier entry for the player.
     */
    public static void noteObservedAction(class_3222 player, String actionType) {
        if (player == null || actionType == null || actionType.isBlank()) return;
        recentObservedActions.put(player.method_5667(), new ObservedAction(actionType, System.currentTimeMillis()));
    }

    /**
     * Never returns null: getAmbientStateWhisper always has at least two lines to choose from.
     */
    private static String pickDirectorWhisperLine(class_3222 player, class_5819 random, boolean severe) {
        String contextLine = getContextWhisper(player, random, severe);
        if (contextLine != null) {
            return contextLine;
        }

        return getAmbientStateWhisper(player, random, severe);
    }

    /**
     * Returns null when there is no entry, when the entry is more than 15 seconds old, or when its
     * tag is unknown. A null lets the caller fall back to the ambient line.
     */
    private static String getContextWhisper(class_3222 player, class_5819 random, boolean severe) {
        ObservedAction observed = recentObservedActions.get(player.method_5667());
        if (observed == null) return null;

        // The age uses wall-clock milliseconds, not ticks. Example: an entry stored 16000 ms ago
        // is ignored.
        if (System.currentTimeMillis() - observed.timeMs > 15000) {
            return null;
        }

        // Event tags never return null, because names without their own pool get the generic
        // DIRECTOR_WHISPERS arrays. A recent event therefore always beats the ambient lines.
        if (observed.actionType.startsWith(ACTION_EVENT_PREFIX)) {
            String eventName = observed.actionType.substring(ACTION_EVENT_PREFIX.length());
            String[] eventPool = getEventWhisperPool(eventName, severe);
            return eventPool[random.method_43048(eventPool.length)];
        }

        String[] pool;
        // A switch on the action tag. Each case offers three lines, picked by how severe the
        // whisper is.
        switch (observed.actionType) {
            case ACTION_MINE -> pool = severe
                ? new String[] {
                    "i watched every block you broke.",
                    "dig deeper. i am underneath it.",
                    "you mine tunnels for me, not for you."
                }
                : new String[] {
                    "i saw you mining.",
                    "keep digging. you are getting closer.",
                    "that stone remembers your hands."
                };
            case ACTION_ATTACK -> pool = severe
                ? new String[] {
                    "i felt that swing in your wrist.",
                    "you strike like you're being watched.",
                    "hit harder. it still won't save you."
                }
                : new String[] {
                    "i saw that swing.",
                    "you move before you think now.",
                    "your hands listen to me first."
                };
            case ACTION_HURT -> pool = severe
                ? new String[] {
                    "good. pain opens the door wider.",
                    "i heard your heartbeat stutter.",
                    "that wound belongs to both of us."
                }
                : new String[] {
                    "i saw you flinch.",
                    "that pain was loud.",
                    "you are easier to hear when hurt."
                };
            case ACTION_KILL -> pool = severe
                ? new String[] {
                    "you killed it the way i taught you.",
                    "there is blood in your thoughts now.",
                    "the silence after the kill is mine."
                }
                : new String[] {
                    "i saw what you did.",
                    "you ended it quickly.",
                    "you carry that death in your head."
                };
            case ACTION_CHAT -> pool = severe
                ? new String[] {
                    "i read what you were about to type.",
                    "don't ask them for help. i answer first.",
                    "your words pass through me."
                }
                : new String[] {
                    "i heard you talking.",
                    "they can't hear the real voice.",
                    "you are never speaking alone."
                };
            case ACTION_WAKE -> pool = severe
                ? new String[] {
                    "you woke up, but i stayed.",
                    "sleep does not lock me out.",
                    "morning light does not erase me."
                }
                : new String[] {
                    "i saw you wake.",
                    "you slept. i didn't.",
                    "you opened your eyes and i was waiting."
                };
            // Unknown tags fall through to null so the caller uses the ambient line.
            default -> {
                return null;
            }
        }

        // Uniform pick from the three lines of the chosen pool.
        return pool[random.method_43048(pool.length)];
    }

    /**
     * Only a few event names have their own lines, and all others fall back to the generic arrays.
     * The names here are matched exactly, so "fixed_area" and "retaliation" only take effect if
     * some caller records them with the event prefix.
     */
    private static String[] getEventWhisperPool(String eventName, boolean severe) {
        switch (eventName) {
            case "retaliation":
                return severe
                    ? new String[] { "you hit it first. i told it to answer.", "every strike you give comes back heavier.", "touch them again and i will make them all lunge." }
                    : new String[] { "it answered your hit.", "you poke the dark and it pokes back.", "i let it bite you a little." };
            case "fixed_area":
                return severe
                    ? new String[] { "you keep circling the same thought.", "stay still long enough and i can overwrite you.", "you are rooted exactly where i want you." }
                    : new String[] { "you haven't really moved.", "same place, same fear.", "you are pacing inside your own skull." };
            case "fake_fire":
                return severe
                    ? new String[] { "you smell that? that is your panic burning.", "fire only needs one thought to spread.", "you lit that in your own head." }
                    : new String[] { "i saw the flame touch you.", "heat makes you easier to move.", "you panic quickly when it burns." };
            case "heartstopper":
                return severe
                    ? new String[] { "your heart skipped because i squeezed.", "listen to that gap between beats.", "i can stop it again whenever i want." }
                    : new String[] { "your heartbeat stumbled.", "you felt that pause, didn't you?", "i am close to your pulse." };
            case "buried_alive":
                return severe
                    ? new String[] { "the earth is only the lid.", "you are already under enough weight.", "i can hear dirt over your mouth." }
                    : new String[] { "you felt the ground press in.", "stone likes to keep you.", "you were almost quiet enough." };
            case "paralysis":
                return severe
                    ? new String[] { "don't move. i am using your body.", "i hold the strings now.", "your limbs answer me before they answer you." }
                    : new String[] { "you froze when i asked.", "your legs listened to me.", "stillness suits you." };
            // Returns the shared static arrays, not copies. The caller only reads one element from
            // them.
            default:
                return severe ? DIRECTOR_WHISPERS_HARD : DIRECTOR_WHISPERS_SOFT;
        }
    }

    /**
     * Same path as a director whisper, but with its own 120-tick shared cooldown. Severity follows
     * the 35 threshold used elsewhere.
     */
    public static void sendFixedAreaWhisper(class_3222 player) {
        if (messageCooldown > 0) return;
        class_5819 random = player.method_37908().method_8409();
        String line = pickDirectorWhisperLine(player, random, SanityManager.sanity <= 35f);
        player.method_7353(class_2561.method_43470("§8§o[Director] " + line), false);
        messageCooldown = 120;
    }

    /**
     * Collects one line for each condition that holds and picks one uniformly. Example: dark and
     * underground gives two candidates with 1 in 2 each.
     */
    private static String getAmbientStateWhisper(class_3222 player, class_5819 random, boolean severe) {
        // Raining counts only when method_8311 is also true, so covered players never get the rain
        // line.
        boolean dark = player.method_37908().method_22339(player.method_24515()) < 7 || !player.method_37908().method_8530();
        boolean outside = player.method_37908().method_8311(player.method_24515());
        boolean underground = player.method_23318() < 50 && !outside;
        boolean raining = player.method_37908().method_8419() && outside;
        boolean lowFood = player.method_7344().method_7586() <= 8;
        // The health threshold is 30 percent of method_6063(), but never below 4. Example: 20
        // gives 6.0 and 10 gives 4.0.
        boolean lowHealth = player.method_6032() <= Math.max(4.0f, player.method_6063() * 0.30f);

        List<String> lines = new ArrayList<>();

        if (dark) lines.add(severe ? "darkness is where my voice fits best." : "it is easier to hear me in the dark.");
        if (underground) lines.add(severe ? "these tunnels curve like the inside of a skull." : "underground, your thoughts echo longer.");
        if (raining) lines.add(severe ? "rain hides my footsteps and your fear." : "listen to the rain. i am between the drops.");
        if (lowFood) lines.add(severe ? "hunger makes your mind thin." : "your hunger is loud to me.");
        if (lowHealth) lines.add(severe ? "you are one breath from opening the door." : "you are fragile right now. i can feel it.");

        // With no condition matched, two generic lines are added, so the list is never empty when
        // the random index is taken.
        if (lines.isEmpty()) {
            lines.add(severe ? "you are never thinking alone." : "i am still listening.");
            lines.add(severe ? "every quiet second belongs to me first." : "even silence carries my name.");
        }

        return lines.get(random.method_43048(lines.size()));
    }

    /**
     * The bands are used only for logging. Their thresholds (80, 60, 40, 25, 10) differ from the
     * event tiers and the effect thresholds.
     */
    private static String getSanityPhaseName(float sanity) {
        if (sanity >= 80f) return "CALM VEIL";
        if (sanity >= 60f) return "STATIC DRIFT";
        if (sanity >= 40f) return "INTRUSION";
        if (sanity >= 25f) return "PARANOIA";
        if (sanity >= 10f) return "BREAKPOINT";
        return "ABYSS";
    }

    /**
     * Printed to standard output only when ModConfig enables director debug logs.
     */
    private static void debugDirector(String message) {
        if (!ModConfig.isDirectorDebugLogs()) return;
        System.out.println("[DirectorDebug] " + message);
    }

    // --- One-Time Hint System ---
    private static final Map<UUID, Set<String>> shownHints = new HashMap<>();

    /**
     * shownHints keeps, for each player, the keys already shown, and entries are only ever added
     * in this method. A hint blocked by the shared cooldown is not recorded and is shown on a
     * later call, once the cooldown is zero.
     */
    public static void sendOneTimeHint(class_3222 player, String key, String message) {
        UUID id = player.method_5667();
        Set<String> hints = shownHints.computeIfAbsent(id, k -> new HashSet<>());
        // The hint is sent in gray italics and sets the same messageCooldown as whispers, so a
        // hint also delays whispers for all players.
        if (!hints.contains(key) && messageCooldown <= 0) {
            player.method_7353(class_2561.method_43470("§7§o" + message), false);
            hints.add(key);
            messageCooldown = 160; // 8 seconds of "silence" after a hint
        }
    }

    // --- Event Implementations ---

    public static void triggerNeckSnap(class_3222 player) {
        // Teleports in place with the yaw turned 180 degrees, facing the player the other way
        // while pitch stays the same.
        player.method_14251(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454() + 180f, player.method_36455());
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15069, class_3419.field_15251, 2.0f, 0.5f);
        SanityManager.triggerFlutter();
    }

    /**
     * Writes the lock duration directly, without a priority, so the priority from any earlier
     * tryStartEventLock call stays.
     */
    public static void triggerPhantomAmbush(class_3222 player) {
        activeEventLock = 60;
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15115, class_3419.field_15248, 1.0f, 1.0f);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15251, 2.0f, 0.8f);
        player.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, 60, 4, false, false, false));
    }

    /**
     * Sends a whisper line without checking or setting messageCooldown, so it goes out even during
     * a whisper cooldown. Combos rely on this.
     */
    public static void triggerFakeChat(class_3222 player) {
        class_5819 random = player.method_37908().method_8409();
        String line = pickDirectorWhisperLine(player, random, SanityManager.sanity <= 35f);
        player.method_7353(class_2561.method_43470("§8§o[Director] " + line), false);
    }

    /**
     * Damage 1 from the method_48830 source, then an upward push of 0.6 with field_6037 set. The
     * sound and particles are at the player's position.
     */
    public static void triggerBaseRuiner(class_3222 player) {
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251, 4.0f, 1.0f);
        player.method_5643(player.method_48923().method_48830(), 1.0f);
        player.method_5762(0, 0.6, 0);
        player.field_6037 = true;
        player.method_51469().method_14199(class_2398.field_11221, player.method_23317(), player.method_23318(), player.method_23321(), 2, 0, 0, 0, 1.0);
        SanityManager.triggerFlutter();
    }

    /**
     * 2 damage from the method_48824 source plus a 100-tick effect at amplifier 1.
     */
    public static void triggerDryDrowning(class_3222 player) {
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15205, class_3419.field_15248, 2.0f, 1.0f);
        player.method_5643(player.method_48923().method_48824(), 2.0f);
        player.method_6092(new class_1293(class_1294.field_5916, 100, 1, false, false, false));
    }

    /**
     * Works on a copy of the held stack. The selected slot is emptied first, then the copy is
     * spawned as a loose item, so the item is moved rather than duplicated. An empty hand does
     * nothing at all.
     */
    public static void triggerItemYeet(class_3222 player) {
        class_1799 heldItem = player.method_6047().method_7972();
        if (!heldItem.method_7960()) {
            // field_7545 is the index of the selected slot, and method_5441 is called on the
            // inventory at that index before the item entity is built.
            player.method_31548().method_5441(player.method_31548().field_7545);
            // Spawned 1.5 above the player's feet position and added to the world with method_8649
            // below.
            class_1542 entity = new class_1542(player.method_37908(), player.method_23317(), player.method_23318() + 1.5, player.method_23321(), heldItem);
            entity.method_6988();
            class_5819 random = player.method_37908().method_8409();
            // Velocity: horizontal parts in [-0.75, 0.75) and vertical in [0.2, 0.7). Example:
            // draws of 0.9, 0.5 and 0.1 give 0.6, 0.45 and -0.6.
            entity.method_18800((random.method_43058() - 0.5) * 1.5, random.method_43058() * 0.5 + 0.2, (random.method_43058() - 0.5) * 1.5);
            player.method_37908().method_8649(entity);
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15012, class_3419.field_15248, 1.0f, 0.5f);
            SanityManager.triggerFlutter();
        }
    }

    /**
     * Teleports up to 1.5 blocks on each horizontal axis at the same height, keeping the view
     * direction. Example: a draw of 0.8 gives an offset of +0.9.
     */
    public static void triggerMicroSlip(class_3222 player) {
        class_5819 random = player.method_37908().method_8409();
        player.method_14251(player.method_51469(), player.method_23317() + (random.method_43058() - 0.5) * 3.0, player.method_23318(), player.method_23321() + (random.method_43058() - 0.5) * 3.0, player.method_36454(), player.method_36455());
        SanityManager.triggerFlutter();
    }

    /**
     * Sets the lock to 40, sets 40 on method_20803 and deals 1 damage from the method_48813
     * source.
     */
    public static void triggerFakeFire(class_3222 player) {
        activeEventLock = 40;
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15145, class_3419.field_15251, 1.0f, 1.0f);
        player.method_20803(40);
        player.method_5643(player.method_48923().method_48813(), 1.0f);
        SanityManager.triggerFlutter();
    }

    /**
     * Acts only when the main hand is not empty. The shuffle itself is delegated to
     * InventoryMadness.forceShuffle.
     */
    public static void triggerShatter(class_3222 player) {
        if (!player.method_6047().method_7960()) {
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15075, class_3419.field_15248, 1.5f, 1.0f);
            InventoryMadness.forceShuffle(player);
            SanityManager.triggerFlutter();
        }
    }

    /**
     * Deals 1 damage, then adds a random horizontal push in [-0.25, 0.25) with 0.1 upward.
     * field_6037 is set after the push.
     */
    public static void triggerSniper(class_3222 player) {
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15224, class_3419.field_15248, 1.0f, 1.0f);
        player.method_5643(player.method_48923().method_48830(), 1.0f);
        class_5819 random = player.method_37908().method_8409();
        player.method_5762((random.method_43058() - 0.5) * 0.5, 0.1, (random.method_43058() - 0.5) * 0.5);
        player.field_6037 = true;
        SanityManager.triggerFlutter();
    }

    /**
     * The sound is played first, then method_6033(1.0f) and a 100-tick amplifier-4 effect are
     * applied.
     */
    public static void triggerHeartstopper(class_3222 player) {
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14931, class_3419.field_15248, 1.0f, 0.8f);
        // Heartbeat stops...
        player.method_6033(1.0f);
        player.method_6092(new class_1293(class_1294.field_5924, 100, 4, false, false, false));
        SanityManager.triggerFlutter();
    }

    /**
     * Sets the lock to 80, above the 110 from the event table's... no: it replaces the table's 110
     * with 80. The effects last 50 and 80 ticks at amplifiers 0, 255 and 250.
     */
    public static void triggerParalysis(class_3222 player) {
        activeEventLock = 80;
        // You can't move...
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14564.comp_349(), class_3419.field_15251, 3.0f, 0.5f);
        player.method_6092(new class_1293(class_1294.field_5919, 50, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, 80, 255, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5913, 80, 250, false, false, false));
    }

    /**
     * Sets field_6017 to 0 before applying the three effects of 30, 220 and 40 ticks.
     */
    public static void triggerGravity(class_3222 player) {
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14879, class_3419.field_15251, 1.0f, 0.5f);
        player.field_6017 = 0;
        // Violently lift you into the sky...
        player.method_6092(new class_1293(class_1294.field_5902, 30, 1, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5906, 220, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5907, 40, 1, false, false, false));
        SanityManager.triggerFlutter();
    }

    /**
     * Sets the lock to 60, replacing the table's 100. The one-time hint only appears if
     * messageCooldown is zero.
     */
    public static void triggerBuriedAlive(class_3222 player) {
        activeEventLock = 60;
        sendOneTimeHint(player, "buried_hint", "the earth is hungry.");
        // You hit the ground like a ton of bricks...
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15156, class_3419.field_15245, 2.0f, 0.5f);
        player.method_5643(player.method_48923().method_48822(), 1.0f);
        // Slow crawl for extra "trapped" flavor.
        player.method_6092(new class_1293(class_1294.field_5919, 35, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5909, 60, 5, false, false, false));
        SanityManager.triggerFlutter();
    }

    /**
     * Only sends a red chat line and plays one sound. No connection is touched, and no lock or
     * flutter is set.
     */
    public static void triggerFakeCrash(class_3222 player) {
        // You think the game is dead.
        player.method_7353(class_2561.method_43470("§cInternal Exception: java.net.SocketException: Connection reset"), false);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15015.comp_349(), class_3419.field_15250, 1.0f, 0.5f);
    }

    /**
     * Plays two sounds, deals 1 damage, then pushes the player downward by 0.8 with a random
     * horizontal part in [-0.5, 0.5).
     */
    public static void triggerPhantomDive(class_3222 player) {
        // You hear wings... screeching...
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15238, class_3419.field_15251, 2.0f, 1.0f);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14729, class_3419.field_15251, 1.0f, 1.0f);
        player.method_5643(player.method_48923().method_48830(), 1.0f);
        // Maybe the Phantom is diving at you!
        class_5819 random = player.method_37908().method_8409();
        // The downward push is applied with method_5762 and field_6037 set just after.
        player.method_5762((random.method_43058() - 0.5) * 1.0, -0.8, (random.method_43058() - 0.5) * 1.0);
        player.field_6037 = true;
        SanityManager.triggerFlutter();
    }

    /**
     * The sound is placed behind the player rather than on them, and the lock is shortened to 20
     * ticks.
     */
    public static void triggerPhantomFootsteps(class_3222 player) {
        // You feel like someone is behind you. Keep moving.
        sendOneTimeHint(player, "footsteps_hint", "keep walking.");
        // The look vector is normalised in 3D, so looking up or down shortens its horizontal part.
        // Example: facing straight along +X puts the sound 2 blocks behind at x - 2; looking
        // steeply down places it nearer.
        class_243 lookVec = player.method_5720().method_1029();
        double behindX = player.method_23317() - (lookVec.field_1352 * 2.0);
        double behindZ = player.method_23321() - (lookVec.field_1350 * 2.0);
        
        player.method_37908().method_43128(null, behindX, player.method_23318(), behindZ, class_3417.field_14921, class_3419.field_15251, 1.0f, 0.8f);
        activeEventLock = 20;
        SanityManager.triggerFlutter();
    }

    /**
     * Only acts when the main hand is not empty. The stack taken from the selected slot is passed
     * to method_7329, so the tool is dropped out of the inventory.
     */
    public static void triggerToolBetrayal(class_3222 player) {
        // You suddenly feel like your tools are rebelling against you...
        class_1799 heldItem = player.method_6047();
        if (heldItem.method_7960()) return;
        sendOneTimeHint(player, "tool_hint", "your hands are empty.");
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15075, class_3419.field_15248, 1.5f, 0.8f);
        
        // Force drop the tool like a curse...
        player.method_7329(player.method_31548().method_5441(player.method_31548().field_7545), false, true);
        
        // Overrides the table's 60-tick lock with 40.
        activeEventLock = 40;
        SanityManager.triggerFlutter();
    }

    /**
     * The single-slot check means a second doppelganger attempt does nothing while one exists,
     * although the event still counts as run for streak and cooldown.
     */
    public static void spawnDoppelganger(class_3222 player) {
        // You feel like you're not the only "you" at this moment...
        if (activeDoppelganger != null) return;
        // The hint comes before the spawn and is shown even if method_5883 then returns null.
        sendOneTimeHint(player, "doppelganger_hint", "he stole your face.");
        
        class_3218 world = player.method_51469();
        // method_5883 can return null, and in that case nothing is spawned or recorded.
        class_1642 copy = class_1299.field_6051.method_5883(world);
        if (copy == null) return;

        // Places the copy 25 units along the horizontal parts of the look vector, at the player's
        // height. Example: facing +Z with a level view puts it 25 blocks ahead.
        class_243 lookVec = player.method_5720();
        double forwardDist = 25.0; 
        double spawnX = player.method_23317() + (lookVec.field_1352 * forwardDist);
        double spawnZ = player.method_23321() + (lookVec.field_1350 * forwardDist);

        // Yaw is the player's plus 180, so the copy faces back toward the player. method_5803 and
        // method_5977 are set before spawning.
        copy.method_5808(spawnX, player.method_23318(), spawnZ, player.method_36454() + 180f, 0f);
        copy.method_5803(true);
        copy.method_5977(true);
        
        // A new field_8575 item is put in the field_6169 equipment slot before the copy is added
        // to the world.
        class_1799 playerHead = new class_1799(class_1802.field_8575);
        copy.method_5673(class_1304.field_6169, playerHead);
        world.method_8649(copy);
        activeDoppelganger = copy;
        doppelgangerTarget = player;
        // Overrides the table's lock duration of 100 with the same value.
        activeEventLock = 100;
    }

    /**
     * Called once per eligible player per tick, so a mob near two players is turned by each in
     * turn, and the later call wins that tick.
     */
    public static void enforceCreepyStare(class_3222 player) {
        // Sanity of exactly 80 still runs, unlike the strict under-80 checks elsewhere in the
        // director.
        if (SanityManager.sanity > 80f) return; // No creepy stares above 80 sanity

        // Scans mobs inside the player's bounding box grown by 20 in every direction, with no
        // filter on mob type.
        class_238 box = player.method_5829().method_1014(20.0);
        List<class_1308> mobs = player.method_37908().method_8390(class_1308.class, box, m -> true);

        // Tangled mode: any other hallucination slot in use raises the second jumpscare chance and
        // loosens its alignment.
        boolean tangledMode = activeStalker != null || activeDoppelganger != null || pendingJumpscareMob != null;

        for (class_1308 mob : mobs) {
            // Mobs that have a method_5968 target are left alone, and the stalker is skipped
            // because handleStalkerTick already turns it.
            if (mob.method_5968() == null && mob != activeStalker) { // Only mobs without a target
                // The filter uses method_5628, so the same third of mobs stare on every tick
                // rather than a random set.
                if (mob.method_5628() % 3 != 0) continue; // Only a third of mobs stare (more natural)
                double dx = player.method_23317() - mob.method_23317();
                double dz = player.method_23321() - mob.method_23321();
                // Yaw from atan2 minus 90 converts the math angle into the game's yaw convention,
                // facing the player. Example: player due +Z of the mob gives 90 - 90 = 0.
                float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);

                // method_6340 is called on method_5942 before the three rotation fields are set,
                // so the pathing cannot turn the mob away again.
                mob.method_5942().method_6340();
                // Lock rotation to stare
                mob.method_36456(targetYaw);
                mob.method_5847(targetYaw);
                mob.method_5636(targetYaw);
                mob.method_5988().method_6226(player, 90f, 90f);

                // Calculate if player is looking at it
                class_243 playerLook = player.method_5720().method_1029();
                // Both vectors are normalised, so the dot product is the cosine of the angle
                // between the player's view and the mob. 0.5 means within 60 degrees, 0.85 about
                // 32 and 0.98 about 11.5.
                class_243 toMob = mob.method_19538().method_1020(player.method_19538()).method_1029();
                double dotProduct = playerLook.method_1026(toMob);

                // Calculate distance to mob
                double distance = player.method_19538().method_1022(mob.method_19538());

                // Add warnings for "looking at it" and "close to it"
                if (dotProduct > 0.5) { // Looking at it
                    // These one-time hints go through sendOneTimeHint, so each is shown once per
                    // player and only when messageCooldown is zero.
                    sendOneTimeHint(player, "stare_warning", "don't look at them.");
                }
                if (distance < 4) {
                    sendOneTimeHint(player, "kill_warning", "don't kill it.");
                }

                // "I'm looking at you!" Jumpscare if player looks at it - rare normally, more likely in a multi-threat encounter.
                if (player.method_37908().method_8409().method_43048(200) == 0 && dotProduct > 0.98) {
                    // The roll happens for every staring mob on every tick. Example: a mob held
                    // near the crosshair gets about one jumpscare per 200 ticks.
                    triggerPassiveStare(player, mob);
                }

                // A separate roll that can fire on the same tick as the one above. The second call
                // then replaces pendingJumpscareMob and removes the first mob.
                if (tangledMode && player.method_37908().method_8409().method_43048(140) == 0 && dotProduct > 0.85) {
                    // BOOM! with a looser alignment while other hallucinations are active.
                    triggerPassiveStare(player, mob);
                }
            }
        }
    }

    /**
     * Moves the mob in front of the player, turns the camera onto it, applies short effects and
     * sounds, then hands the mob to the pending slot for a delayed despawn. Both the stalker and
     * the creepy stare use it.
     */
    public static void triggerPassiveStare(class_3222 player, class_1308 mob) {
        // Sets the lock directly, without a priority, and regardless of any lock already running.
        activeEventLock = 80; // Lock events while this plays
        // TELEPORT IN FRONT OF PLAYER for immediate in-your-face pressure.
        class_243 lookVec = player.method_5720();
        // Uses the raw look vector's horizontal parts at 1.5 units. The mob is placed 1.2 above
        // the player's feet and turned to face the player.
        double spawnX = player.method_23317() + (lookVec.field_1352 * 1.5);
        double spawnZ = player.method_23321() + (lookVec.field_1350 * 1.5);

        mob.method_48105(player.method_51469(), spawnX, player.method_23318() + 1.2, spawnZ, Set.of(), player.method_36454() + 180f, player.method_36455());
        // SNAP camera onto mob
        double dX = mob.method_23317() - player.method_23317();
        // The height difference uses method_23320 for both entities, so the pitch aims at that
        // height on the mob. Example: dY of 0.5 over dH of 1.5 gives a pitch of about -18.4.
        double dY = mob.method_23320() - player.method_23320();
        double dZ = mob.method_23321() - player.method_23321();
        double dH = Math.sqrt(dX * dX + dZ * dZ);
        // atan2 of the height difference over the horizontal distance gives the angle of
        // elevation. It is negated because in this pitch convention looking up is negative.
        float snapPitch = (float) (-Math.toDegrees(Math.atan2(dY, dH)));
        float snapYaw = (float) (Math.toDegrees(Math.atan2(dZ, dX)) - 90.0);
        // Teleports the player in place, with only the yaw and pitch changed to face the mob.
        player.method_14251(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), snapYaw, snapPitch);

        // Two 30-tick effects on the player; the mob then gets method_5875(true) and a 40-tick
        // effect.
        player.method_6092(new class_1293(class_1294.field_5909, 30, 6, false, false, false));
        player.method_6092(new class_1293(class_1294.field_38092, 30, 0, false, false, false));
        mob.method_5875(true);
        mob.method_6092(new class_1293(class_1294.field_5902, 40, 0, false, false, false));

        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14713, class_3419.field_15251, 1.4f, 0.65f);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15251, 1.8f, 0.85f);

        // A mob still pending from an earlier stare is removed, not left floating.
        if (pendingJumpscareMob != null && pendingJumpscareMob != mob) pendingJumpscareMob.method_31472();
        // The pending slot takes this mob; onServerTick removes it once the 10-tick timer runs
        // out.
        pendingJumpscareMob = mob;
        jumpscareDespawnTimer = 10; // Disappear 0.5s later

        // Sends a byte-100 entity status through method_8421 for the player.
        player.method_37908().method_8421(player, (byte) 100);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38067, class_3419.field_15251, 2.3f, 1.2f);
        SanityManager.triggerFlutter();
    }

    /**
     * Clears the stalker and doppelganger only if they target this player. The pending jumpscare
     * mob is not tied to a player, so it is removed for any caller.
     */
    public static void clearHallucinationsForPlayer(class_3222 player) {
        if (player == null) return;

        UUID id = player.method_5667();

        // Both the mob and its bookkeeping fields are cleared, so a new stalker can spawn later.
        if (stalkerTarget != null && stalkerTarget.method_5667().equals(id)) {
            if (activeStalker != null) {
                activeStalker.method_31472();
            }
            activeStalker = null;
            stalkerTarget = null;
            stalkerInitialPlayerPos = null;
        }

        if (doppelgangerTarget != null && doppelgangerTarget.method_5667().equals(id)) {
            if (activeDoppelganger != null) {
                activeDoppelganger.method_31472();
            }
            activeDoppelganger = null;
            doppelgangerTarget = null;
        }

        // Removes the pending mob whichever player it was shown to, and zeroes the timer so the
        // countdown in onServerTick does not reach it.
        if (pendingJumpscareMob != null) {
            pendingJumpscareMob.method_31472();
            pendingJumpscareMob = null;
            jumpscareDespawnTimer = 0;
        }

        // Drops the remembered execution target only if it is this player. onServerTick then picks
        // another player on the next execution tick.
        if (executionTargetPlayerId != null && executionTargetPlayerId.equals(id)) {
            executionTargetPlayerId = null;
        }
    }

    // --- Stalker Logic ---

    public static void spawnStalker(class_3222 player) {
        // A shadow standing right behind you, waiting for you to turn around.
        if (activeStalker != null) return;
        // Same spawn pattern as the doppelganger: method_5883 on field_6051, with a null check
        // before use.
        class_3218 world = player.method_51469();
        // Use zombie as a baseline for the stalker
        class_1642 zombie = class_1299.field_6051.method_5883(world);
        // A null entity means nothing is spawned or recorded, and the event still counts as run
        // for streak and cooldown.
        if (zombie == null) return;

        class_243 lookVec = player.method_5720();
        // Spawns 2 units behind the player along the look vector's horizontal parts, at the
        // player's height. Example: facing +X puts it at x - 2.
        double spawnX = player.method_23317() - (lookVec.field_1352 * 2.0);
        double spawnZ = player.method_23321() - (lookVec.field_1350 * 2.0);

        zombie.method_5808(spawnX, player.method_23318(), spawnZ, player.method_36454(), 0f);
        zombie.method_5803(true);
        zombie.method_5977(true); // We rotate it manually for the "frozen look" effect
        
        // Uses the same atan2 minus 90 yaw as the creepy stare, computed from the spawn point, so
        // the mob faces the player.
        double dx = player.method_23317() - spawnX;
        double dz = player.method_23321() - spawnZ;
        float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        zombie.method_36456(targetYaw);
        zombie.method_5847(targetYaw);
        zombie.method_5636(targetYaw);
        
        world.method_8649(zombie);
        // Records the target and their position now. handleStalkerTick removes the stalker once
        // they move more than 1.5 from this point.
        activeStalker = zombie;
        stalkerTarget = player;
        // The reference position is stored once at spawn, and handleStalkerTick compares against
        // it every tick afterwards.
        stalkerInitialPlayerPos = player.method_19538();
    }

    /**
     * Runs only while both the stalker and its target are set. On each path the stalker either
     * ends (removed or handed to the jumpscare) or is turned to face the target again.
     */
    public static void handleStalkerTick() {
        if (activeStalker != null && stalkerTarget != null) {
            // Ends early when method_5805 returns false for the mob or method_14239 returns true
            // for the target.
            if (!activeStalker.method_5805() || stalkerTarget.method_14239()) {
                activeStalker.method_31472();
                activeStalker = null;
                return;
            }

            // "Only if you don't move" - check displacement
            if (stalkerTarget.method_19538().method_1022(stalkerInitialPlayerPos) > 1.5) {
                // Walking away makes the stalker vanish quietly without a jumpscare. Example:
                // moving 2 blocks from the recorded spot ends it.
                activeStalker.method_31472();
                activeStalker = null;
                return;
            }
            
            // Turns to face the target again every tick, using the same stop-navigation and
            // set-rotation steps as enforceCreepyStare.
            double dx = stalkerTarget.method_23317() - activeStalker.method_23317();
            double dz = stalkerTarget.method_23321() - activeStalker.method_23321();
            float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);

            activeStalker.method_5942().method_6340();
            activeStalker.method_36456(targetYaw);
            activeStalker.method_5847(targetYaw);
            activeStalker.method_5636(targetYaw);
            activeStalker.method_5988().method_6226(stalkerTarget, 90f, 90f);

            // Turning towards it triggers the jumpscare
            class_243 pLook = stalkerTarget.method_5720().method_1029();
            class_243 toStalker = activeStalker.method_19538().method_1020(stalkerTarget.method_19538()).method_1029();
            // A dot product over 0.4 means the target's view is within about 66 degrees of the
            // stalker. The mob is handed to triggerPassiveStare, which moves it into the pending
            // jumpscare slot.
            if (pLook.method_1026(toStalker) > 0.4) {
                triggerPassiveStare(stalkerTarget, activeStalker);
                // Only the stalker reference is cleared; the mob itself is now owned by
                // pendingJumpscareMob and is removed by that timer.
                activeStalker = null;
            }
        }
    }

    /**
     * Runs only while both the doppelganger and its target are set. It ends the copy on the same
     * conditions as the stalker, or once the target looks at it after the grace period.
     */
    public static void handleDoppelgangerTick() {
        if (activeDoppelganger != null && doppelgangerTarget != null) {
            // The same end conditions as for the stalker: method_5805 false on the copy or
            // method_14239 true on the target.
            if (!activeDoppelganger.method_5805() || doppelgangerTarget.method_14239()) {
                activeDoppelganger.method_31472();
                activeDoppelganger = null;
                return;
            }

            // It disappears when you finally look at it
            // We give it a 2-second head start (40 ticks) so you don't see it blink into existence right in front of you
            if (activeDoppelganger != null && activeDoppelganger.field_6012 > 40) {
                // The look vector is not normalised here while the direction is. Example: an exact
                // facing gives a product of 1, above the 0.85 threshold, which is roughly a
                // 32-degree cone.
                class_243 pLook = doppelgangerTarget.method_5720();
                class_243 toMob = activeDoppelganger.method_19538().method_1020(doppelgangerTarget.method_19538()).method_1029();
                // The copy vanishes with particles and a sound at its own position.
                if (pLook.method_1026(toMob) > 0.85) {
                    // Player finally saw it! 
                    class_3218 world = (class_3218) activeDoppelganger.method_37908();
                    world.method_14199(class_2398.field_11237, activeDoppelganger.method_23317(), activeDoppelganger.method_23318() + 1.0, activeDoppelganger.method_23321(), 20, 0.5, 1.0, 0.5, 0.05);
                    world.method_8396(null, activeDoppelganger.method_24515(), class_3417.field_14879, class_3419.field_15251, 1.0f, 0.5f);
                    activeDoppelganger.method_31472();
                    activeDoppelganger = null;
                }
            }
        }
    }

    /**
     * Sets a 200-tick lock directly, plays three sounds at once and applies two 200-tick effects.
     * It runs both as a tier-3 event and from the 5-or-below latch in onServerTick.
     */
    public static void triggerUnholyTrinity(class_3222 player) {
        // The last breath.
        activeEventLock = 200;
        // The three sounds come from holders resolved with comp_349, and all are played at the
        // player's position in the same tick.
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38924.comp_349(), class_3419.field_15250, 2.0f, 1.0f);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14654.comp_349(), class_3419.field_15250, 2.0f, 1.0f);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14592.comp_349(), class_3419.field_15250, 2.0f, 1.0f);
        // Both effects have amplifier 0 and run for 200 ticks, the same length as the lock set
        // above.
        player.method_6092(new class_1293(class_1294.field_38092, 200, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5916, 200, 0, false, false, false));
        SanityManager.triggerFlutter();
    }

    public static void triggerInventoryRot(class_3222 player) {
        // Your inventory is decaying and hostile...
        player.method_6092(new class_1293(class_1294.field_5903, 60, 66, false, false, false));
        // The sound plays after the 60-tick amplifier-66 effect has been applied.
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14986, class_3419.field_15248, 1.0f, 0.5f);
        // Overrides the table's 60-tick lock with the same value.
        activeEventLock = 60;
        SanityManager.triggerFlutter();
    }

    public static void triggerFalseDaylight(class_3222 player) {
        // With these crazy glowstones no wonder you feel lost.
        player.method_6092(new class_1293(class_1294.field_5925, 400, 66, false, false, false));
        // Replaces the table's 80-tick lock with 60, while the 400-tick effect keeps running after
        // the lock ends.
        activeEventLock = 60;
    }

    /**
     * Amplifier 66 is the value the per-tick overlay in onServerTick looks for. The overlay's
     * higher amplifier-67 effect is removed first, or the game would keep it active over this
     * one; this 600-tick effect is then not replaced by it while sanity is under 65.
     */
    public static void triggerSchizoOres(class_3222 player) {
        // Gold... ores... tunnel vision... calling...
        player.method_6016(class_1294.field_5923);
        player.method_6092(new class_1293(class_1294.field_5923, 600, 66, false, false, false));
        // Replaces the table's 65-tick lock with 20, so the director can move on while the
        // 600-tick effect is still active.
        activeEventLock = 20;
    }
}
