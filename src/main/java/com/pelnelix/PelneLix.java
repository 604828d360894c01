/*
 * Wires a shared sanity meter into a Fabric server. On initialization it loads config, registers
 * sounds and items, and hooks block breaking, chat, waking, damage, attacks, kills, respawns,
 * joins and two tick events, each of which reports to SanityManager, TraumaManager or
 * PsychologicalTorture. Sanity is read through SanityManager.getSanity() with no player argument,
 * so every player's situation feeds the same number. Each server tick first advances the other
 * managers, then runs stress eating and the stationary penalty for each eligible player, and every
 * 20th tick drains sanity by the worst multiplier found among eligible players. Three commands set
 * sanity, edit trauma stacks and force scare events, and new players receive a written notebook.
 */
package com.pelnelix;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1614;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

/**
 * Everything happens through handlers registered in onInitialize. The static maps and counter
 * below hold per-player and per-server state that those handlers share across ticks, and they live
 * as long as the loaded class.
 */
public class PelneLix implements ModInitializer {
    /**
     * Tag added to the player with method_5780 after the notebook is given. The join handler
     * treats this tag, or the persistent record, as proof that the book was already handed out.
     */
    private static final String INTRO_BOOK_TAG = "vbw_intro_book_given";
    /**
     * Maps a player UUID to the world time of their last stress-eat trigger. Entries are only
     * added or overwritten here, never removed, and a missing entry reads as 0, which the cooldown
     * check treats as never used.
     */
    public static final HashMap<UUID, Long> stressEatCooldowns = new HashMap<>();

    /**
     * Position where each eligible player stood when their stationary counter last reset;
     * updateStationaryPenalty measures movement against it. It is removed when a player stops
     * being eligible, so a fresh anchor is taken when they return.
     */
    private static final HashMap<UUID, class_243> stationaryAnchorPos = new HashMap<>();
    /**
     * Consecutive ticks a player has stayed near their anchor. updateStationaryPenalty advances it
     * once per server tick and resets it to 0 whenever the anchor moves.
     */
    private static final HashMap<UUID, Integer> stationaryTicks = new HashMap<>();

    /**
     * Game day on which the morning sleep reward was last paid. It is shared by all players, so
     * only the first qualifying wake each day restores sanity, and -1 lets day 0 still pay out.
     * The SERVER_STARTED handler does not reset it.
     */
    private static long lastSanityRewardDay = -1;

    // === TUNABLE SURVIVAL SPEED KNOBS (edit these to speed or slow gameplay) ===
    // Base passive sanity loss per tick window before context multipliers.
    private static final float BASE_PASSIVE_DRAIN = 0.05f;
    // Extra penalty per missing hunger icon (0.25 = +25% drain each lost icon).
    private static final float HUNGER_ICON_PENALTY = 0.25f;
    // Desert/badlands exposure pressure.
    private static final float DESERT_BIOME_MULTIPLIER = 1.30f;
    // Cold biome pressure.
    private static final float SNOW_BIOME_MULTIPLIER = 1.30f;
    // Rain exposure pressure (outdoor only checks).
    private static final float RAIN_EXPOSURE_MULTIPLIER = 1.40f;
    // Nether dimension pressure.
    private static final float NETHER_DIMENSION_MULTIPLIER = 1.85f;
    // Darkness pressure. Higher = panic in caves faster.
    private static final float DARKNESS_MULTIPLIER = 5.0f;
    // End dimension baseline pressure (non-safe light).
    private static final float END_GLOOM_MULTIPLIER = 4.2f;
    // In End, treat heavy gloom as safe at or above this light level.
    private static final int END_LIGHT_SAFE_THRESHOLD = 11;

    // Stationary/camper penalty settings.
    private static final int STATIONARY_TRIGGER_TICKS = 700;
    /**
     * With the trigger at 700, the first penalty lands at tick 720, the first multiple of 80 past
     * 700. After that it repeats every 80 ticks (800, 880, ...) as long as the player stays put.
     */
    private static final int STATIONARY_PENALTY_INTERVAL = 80;
    /**
     * Passed to removeSanity with the same true flag the timed passive drain uses. One penalty
     * costs as much as 16 calm drain cycles at the base 0.05.
     */
    private static final float STATIONARY_SANITY_PENALTY = 0.80f;

    // Critical band relief: between 5 and 10, passive drain slows so players can recover.
    private static final float CRITICAL_BAND_PASSIVE_DRAIN = 0.025f;

    /**
     * Turns the player's food value into a drain multiplier that grows per whole icon of two
     * points. Example: food 13 leaves 7 points missing, integer division gives 3 icons, so the
     * result is 1 + 3 × 0.25 = 1.75. Food of 20 or more yields exactly 1.0.
     */
    private static float getHungerMultiplier(class_3222 player) {
        int food = player.method_7344().method_7586();
        // Clamped at zero so that a food value above 20 can't push the multiplier below 1.
        int missingFoodPoints = Math.max(0, 20 - food);
        // Integer division drops half icons: 1 missing point counts as 0 icons, and 3 missing
        // points count as 1.
        int missingIcons = missingFoodPoints / 2;
        return 1.0f + (missingIcons * HUNGER_ICON_PENALTY);
    }

    /**
     * Multiplies independent biome, rain and dimension factors, so they stack. A rain-exposed
     * desert gives 1.30 × 1.40 = 1.82, and the Nether alone gives 1.85. Darkness and End gloom are
     * not handled here; the tick loop applies them.
     */
    private static float getEnvironmentMultiplier(class_3222 player) {
        float environmentMultiplier = 1.0f;
        class_2338 pos = player.method_24515();
        // The biome is matched by the path of its key, read through an Optional. A biome with no
        // key falls back to an empty string, which matches none of the substrings below and leaves
        // the multiplier at 1.
        String biomePath = player
                .method_37908()
                .method_23753(pos)
                .method_40230()
                .map(key -> key.method_29177().method_12832())
                .orElse("");

        // These are substring checks, so any biome path containing one of these words counts,
        // whatever comes before or after it.
        if (biomePath.contains("desert") || biomePath.contains("badlands")) {
            environmentMultiplier *= DESERT_BIOME_MULTIPLIER;
        }
        // This is tested separately from the desert check, so a path matching both groups gets
        // both factors: 1.30 × 1.30 = 1.69.
        if (biomePath.contains("snow") || biomePath.contains("frozen") || biomePath.contains("ice") || biomePath.contains("cold")) {
            environmentMultiplier *= SNOW_BIOME_MULTIPLIER;
        }
        // Both the world-wide check and the check on the player's own block position must pass, so
        // the factor depends on where the player stands and not only on the weather.
        if (player.method_37908().method_8419() && player.method_37908().method_8311(pos)) {
            environmentMultiplier *= RAIN_EXPOSURE_MULTIPLIER;
        }
        // The dimension is compared with class_1937.field_25180, the same constant the tick loop
        // uses to add the nether label to the cause string.
        if (player.method_37908().method_27983() == class_1937.field_25180) {
            environmentMultiplier *= NETHER_DIMENSION_MULTIPLIER;
        }
        return environmentMultiplier;
    }

    /**
     * Runs once when the mod loads. Apart from config loading and sound and item registration,
     * everything below only registers handlers that run later from server events.
     */
    @Override
    public void onInitialize() {
        System.out.println(">>> VANILLA BUT WRONG ENGINE STARTING! <<<");
        // Config loads first, before sounds, items or any event handler are registered.
        ModConfig.loadConfig();
        // On each server start the three managers drop their session state. lastSanityRewardDay
        // and the maps in this class are not part of that reset.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            SanityManager.resetSessionState();
            TraumaManager.resetSessionState();
            SanityPersistentState.resetSessionState();
        });
        ModSounds.register();

        // ==========================================
        // CORE ACTION HOOKS (Psychological Torture Module links)
        // ==========================================
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, entity) -> {
            // Returning true lets the break go ahead. This early exit keeps the cast on the next
            // line from running when world.method_8608() is true.
            if (world.method_8608()) {
                return true;
            }
            class_3222 serverPlayer = (class_3222) player;

            // Each break is reported before either effect check, so it is counted even when the
            // break is cancelled below.
            PsychologicalTorture.noteObservedAction(serverPlayer, "mine");

        // 1. Daylight Deception (the marked effect turns into Darkness on the next block broken)
        if (player.method_6059(class_1294.field_5925) && player.method_6112(class_1294.field_5925).method_5578() == 66) {
            // Only an instance whose method_5578 value is 66 counts as marked; an ordinary
            // instance of the same effect is left alone. The marked effect is swapped for 100
            // ticks of Darkness, and the break itself still goes ahead.
            player.method_6016(class_1294.field_5925);
            player.method_6092(new class_1293(class_1294.field_38092, 100, 0, false, false, false)); // Darkness
            world.method_8396(null, player.method_24515(), class_3417.field_14564.comp_349(), class_3419.field_15256, 3.0F, 0.5F);
            PsychologicalTorture.sendOneTimeHint(serverPlayer, "daylight_hint", "the sun is dead.");
        }

        // 2. Schizophrenia (Breaking diamond ores making silverfish spawn)
        if (player.method_6059(class_1294.field_5923) && player.method_6112(class_1294.field_5923).method_5578() == 66) {
            // Only the two listed ore blocks trigger the trap. Breaking anything else while marked
            // keeps the effect for a later ore.
            if (state.method_26204() == class_2246.field_10442 || state.method_26204() == class_2246.field_29029) {
                // The effect is removed before the ore is cleared, so one application triggers the
                // trap once.
                player.method_6016(class_1294.field_5923);
                world.method_22352(pos, false); // Remove ore without drops

                // The silverfish is centred on the block in x and z (+0.5) at the ore's own y,
                // filling the space the ore left.
                class_1614 silverfish = class_1299.field_6125.method_5883(world);
                silverfish.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0f, 0.0f);
                world.method_8649(silverfish);
                world.method_8396(null, pos, class_3417.field_14593, class_3419.field_15251, 1.0f, 0.5f);
                world.method_8396(null, pos, class_3417.field_38060, class_3419.field_15251, 1.0f, 1.5f);
                PsychologicalTorture.sendOneTimeHint(serverPlayer, "schizo_hint", "it's a trap.");
                // Returning false cancels the game's own break. The block was already removed
                // above without drops, so the player gets nothing from the ore.
                return false;
            }
        }
            return true;
        });

        // Item Injection
        ModItems.register();

        // Profiler Hooks
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            // Chat is counted as an observed action and also passed, as plain text and together
            // with the server, to DirectorAI.
            PsychologicalTorture.noteObservedAction(sender, "chat");
            DirectorAI.handlePlayerChat(sender, message.method_46291().getString(), sender.method_5682());
        });

        // Rewards waking in the morning with +30 sanity, at most once per game day for the whole
        // server.
        EntitySleepEvents.STOP_SLEEPING.register((entity, sleepingPos) -> {
            if (entity instanceof class_3222 player) {
                PsychologicalTorture.noteObservedAction(player, "wake");
                // Day and time of day both come from one absolute time. Example: 48100 gives day 2
                // at time 100, a valid morning; 36500 gives day 1 at time 12500, which falls to
                // the else branch.
                long absoluteTime = player.method_51469().method_8532();
                long currentDay = absoluteTime / 24000L;
                long timeOfDay = absoluteTime % 24000L;

                // The >= 0 test only matters for a negative absolute time: Java's % then yields a
                // negative remainder, and the wake goes to the else branch.
                if (timeOfDay >= 0 && timeOfDay < 12000) { // Valid Morning
                    if (currentDay != lastSanityRewardDay) {
                        lastSanityRewardDay = currentDay;
                        float currentSanity = SanityManager.getSanity();
                        // Capped at 100 here, whatever cap SanityManager itself may apply.
                        SanityManager.setSanity(Math.min(100, currentSanity + 30));
                        // The notice goes to every player in the waking player's world, not only
                        // to the sleeper.
                        player.method_51469().method_18456().forEach(p ->
                                p.method_7353(class_2561.method_43470("§aThe morning light clears the hivemind..."), true));
                    }
                } else {
                    // Only wakes outside times 0–11999 reach this message. A second morning wake
                    // on a day already rewarded gets no message at all.
                    player.method_7353(class_2561.method_43470("§cThe darkness is still waiting for you..."), true);
                }
            }
        });

        // Core Server Ticking Engine
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs before SanityManager.tick on every tick. Both run ahead of the per-player loop
            // and the 20-tick drain below.
            TraumaManager.updateGlobalSanityCap(server);
            SanityManager.tick(server);
            SubtleBlockShifter.onServerTick(server);
            InventoryMadness.onServerTick(server);
            UnreliableLightManager.onServerTick(server);
            PsychologicalTorture.onServerTick(server);
            // method_80 is called on the persistent state every server tick. The state is fetched
            // through the world returned by server.method_30002().
            SanityPersistentState.getServerState(server.method_30002()).method_80();

            // Per-tick work for each online player: ineligible players lose their stationary
            // tracking, and eligible players get the stress-eat and stationary checks.
            for (class_3222 serverPlayer : server.method_3760().method_14571()) {

                if (!SanityManager.isPlayerEligibleForSanitySystems(serverPlayer)) {
                    // Dropping both entries means a player who becomes eligible again starts with
                    // a fresh anchor and a zero count, instead of resuming an old timer.
                    stationaryAnchorPos.remove(serverPlayer.method_5667());
                    stationaryTicks.remove(serverPlayer.method_5667());
                    continue;
                }

            // Stress eating: a full stomach drops to 16 food and briefly pauses sanity loss
            if (serverPlayer.method_7344().method_7586() >= 20) {
                // World time is the cooldown clock, and 2400 ticks must pass between triggers.
                // Example: after a trigger at 5000, the next can fire at 7400 or later if food is
                // still 20 or more.
                long currentTime = serverPlayer.method_37908().method_8510();
                long lastUsed = stressEatCooldowns.getOrDefault(serverPlayer.method_5667(), 0L);

                // lastUsed == 0 is the never-used case from getOrDefault. A trigger at world time
                // 0 stores 0 and therefore counts as unused again.
                if (currentTime - lastUsed >= 2400 || lastUsed == 0) {
                    // Food is set straight to 16 rather than reduced by a fixed amount.
                    // pauseSanity takes no player, unlike the pausePlayerSanity calls used on join
                    // and respawn.
                    serverPlayer.method_7344().method_7580(16);
                    SanityManager.pauseSanity(400);
                    serverPlayer.method_37908().method_8396(null, serverPlayer.method_24515(), class_3417.field_19149, class_3419.field_15248, 1.0f, 1.0f);
                    // The time is stored only when the trigger fires, so a player who stays full
                    // just waits out the rest of the cooldown.
                    stressEatCooldowns.put(serverPlayer.method_5667(), currentTime);
                }
            }

            // Called once per server tick for each eligible player, which is why the stationary
            // constants are counted in ticks.
            updateStationaryPenalty(serverPlayer);
            }

            // Compound Multipliers for Sanity Drain
            if (server.method_3780() % 20 == 0) {
                // ❄️ THE BREATHING ROOM (Cold-Blooded): if sanity is actively paused,
                // suppress ALL passive corruption layers for this second.
                if (SanityManager.isSanityPaused()) {
                    // While sanity is paused, the drain step is skipped for this cycle and the
                    // context is reported as calm. The return leaves the whole tick handler, which
                    // only skips the drain because the per-player loop has already run above.
                    SanityManager.setPassiveDrainContext(1.0f, "calm");
                    return;
                }

                // Above 5 and up to 10 inclusive, all multipliers are ignored and a flat 0.025 is
                // removed. At exactly 5 or below, and above 10, the normal compound drain applies.
                if (SanityManager.getSanity() <= 10f && SanityManager.getSanity() > 5f) {
                    SanityManager.removeSanity(CRITICAL_BAND_PASSIVE_DRAIN, true);
                    SanityManager.setPassiveDrainContext(1.0f, "critical-breathing-room");
                    return;
                }
                // Starts at 1.0 and only rises, so the worst player decides both the drain and the
                // cause. A product that is not strictly above the current maximum never replaces
                // it, so on a tie the earlier player's cause is kept.
                float highestMultiplier = 1.0f;
                String highestCause = "calm";
                boolean hasEligiblePlayer = false;

                for (class_3222 p : server.method_3760().method_14571()) {
                    if (!SanityManager.isPlayerEligibleForSanitySystems(p)) {
                        continue;
                    }
                    // Set as soon as any eligible player is seen. With none, the drain is skipped
                    // entirely.
                    hasEligiblePlayer = true;

                    float hungerMult = getHungerMultiplier(p);
                    float envMult = getEnvironmentMultiplier(p);
                    // Hunger and environment multiply first, then darkness and End gloom multiply
                    // on top. Example: food 10 (5 icons, 2.25) in a cave at light 2 gives 2.25 × 5
                    // = 11.25, a drain of 0.05 × 11.25 ≈ 0.56 per cycle.
                    float playerMult = hungerMult * envMult;
                    StringBuilder cause = new StringBuilder();

                    class_2338 playerPos = p.method_24515();
                    boolean inEnd = p.method_37908().method_27983() == class_1937.field_25181;
                    int rawLight = p.method_37908().method_22339(playerPos);
                    // In the End, 4 is subtracted from the light reading, floored at 0, before
                    // both thresholds below. Raw 14 gives 10, which is below 11, so gloom applies.
                    // Raw 7 gives 3, which adds darkness as well, for 5 × 4.2 = 21 on top of the
                    // other factors.
                    int effectiveLight = inEnd ? Math.max(0, rawLight - 4) : rawLight;

                    if (hungerMult > 1.01f) {
                        cause.append("hunger");
                    }
                    // The cause string is only a label joined with +; it never changes the
                    // multiplier.
                    if (envMult > 1.01f) {
                        if (!cause.isEmpty()) cause.append("+");
                        cause.append("weather/biome");
                    }
                    // The Nether adds its own label although its factor is already inside envMult.
                    // A Nether player's cause therefore reads weather/biome+nether, with the
                    // Nether factor applied once.
                    if (p.method_37908().method_27983() == class_1937.field_25180) {
                        if (!cause.isEmpty()) cause.append("+");
                        cause.append("nether");
                    }
                    // Uses effective light: below 4 in other dimensions, which means below 8 raw
                    // in the End.
                    if (effectiveLight < 4) {
                        playerMult *= DARKNESS_MULTIPLIER;
                        if (!cause.isEmpty()) cause.append("+");
                        cause.append("darkness");
                    }
                    // Outside the End, inEnd is false, so gloom never applies there, whatever the
                    // light.
                    if (inEnd && effectiveLight < END_LIGHT_SAFE_THRESHOLD) {
                        playerMult *= END_GLOOM_MULTIPLIER;
                        if (!cause.isEmpty()) cause.append("+");
                        cause.append("end-gloom");
                    }

                    if (playerMult > highestMultiplier) {
                        highestMultiplier = playerMult;
                        highestCause = cause.isEmpty() ? "calm" : cause.toString();
                    }
                }

                // Reached when every online player is ineligible. No sanity is removed and the
                // context is reported as paused.
                if (!hasEligiblePlayer) {
                    SanityManager.setPassiveDrainContext(1.0f, "paused");
                    return;
                }

                // Only the single highest product is applied, once per 20-tick cycle; factors are
                // not summed across players. Example: one calm player and one at 1.82 give 0.05 ×
                // 1.82 = 0.091.
                float finalDrain = BASE_PASSIVE_DRAIN * highestMultiplier;
                SanityManager.removeSanity(finalDrain, true);
                SanityManager.setPassiveDrainContext(highestMultiplier, highestCause);
            }
        });

        // Runs at the start of each world's tick, so with several loaded worlds it runs once per
        // world, and each pass handles only that world's players.
        ServerTickEvents.START_WORLD_TICK.register(world -> {
            // Low sanity caps upward launches; burning drains sanity outside the critical band
            for (class_3222 p : world.method_18456()) {
                if (!SanityManager.isPlayerEligibleForSanitySystems(p)) {
                    continue;
                }

                // Upward speed above 1.45 is clamped to 1.45 with the other two velocity
                // components kept. field_6017 and field_6037 are then set, and a 120-tick effect
                // is applied on every tick the clamp fires.
                if (SanityManager.getSanity() < 40.0f && p.method_18798().field_1351 > 1.45D) {
                    p.method_18800(p.method_18798().field_1352, 1.45D, p.method_18798().field_1350);
                    p.field_6017 = 0.0F;
                    p.field_6037 = true;
                    p.method_6092(new class_1293(class_1294.field_5906, 120, 0, false, false, false));
                }
                // The critical-band skip comes after the launch cap, so launches are still capped
                // in that band; only the burning drain is skipped.
                if (SanityManager.getSanity() <= 10f && SanityManager.getSanity() > 5f) continue;

                // Removes 1.5 on every world tick the player burns, so 20 burning ticks cost 30
                // sanity. It passes the false flag, unlike the timed drain.
                if (p.method_5809()) {
                    SanityManager.removeSanity(1.5f, false);
                }
            }
        });

        // ==========================================
        // SICK TORTURES & MULTIPLIERS
        // ==========================================
        
        // Damage tracking
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Always returns true, so damage is never cancelled. The handler only adds sanity
            // loss, a sound and a message.
            if (!entity.method_37908().method_8608() && entity instanceof class_3222 serverPlayer) {
                if (!SanityManager.isPlayerEligibleForSanitySystems(serverPlayer)) {
                    return true;
                }
                // Every damage event on an eligible player removes a flat 1.5, whatever the amount
                // of damage.
                PsychologicalTorture.noteObservedAction(serverPlayer, "hurt");
                SanityManager.removeSanity(1.5f, false);
                serverPlayer.method_37908().method_8396(null, serverPlayer.method_24515(), class_3417.field_38068, class_3419.field_15248, 1.0f, 1.5f);
                
                // Environmental Paranoia
                if (source.method_49708(class_8111.field_42345)) {
                    // The if/else chain shows at most one message, for the first source type that
                    // matches. Sources outside the chain get no message.
                    serverPlayer.method_7353(class_2561.method_43470("§8§oGravity wants you buried."), true);
                } else if (source.method_49708(class_8111.field_42337) || source.method_49708(class_8111.field_42335) || source.method_49708(class_8111.field_42338)) {
                    serverPlayer.method_7353(class_2561.method_43470("§8§oIt burns, just like the rest of them."), true);
                } else if (source.method_49708(class_8111.field_42342)) {
                    serverPlayer.method_7353(class_2561.method_43470("§8§oBreathe it in. Let the water take you."), true);
                } else if (source.method_49708(class_8111.field_42343)) {
                    serverPlayer.method_7353(class_2561.method_43470("§8§oYour body is eating itself."), true);
                } else if (source.method_49708(class_8111.field_42360) || source.method_49708(class_8111.field_42320)) { 
                    serverPlayer.method_7353(class_2561.method_43470("§8§oThey hate you. They all hate you."), true);
                } else if (source.method_49708(class_8111.field_42349)) {
                    serverPlayer.method_7353(class_2561.method_43470("§8§oYour blood is cursed."), true);
                } else if (source.method_49708(class_8111.field_42341) || source.method_49708(class_8111.field_42340)) {
                    serverPlayer.method_7353(class_2561.method_43470("§8§oThe walls are crushing you."), true);
                }
            }
            return true;
        });

        // Attack tracking
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                // While SanityManager.isExecuting is set, the attack is not reported, and no
                // retaliation or stare roll happens.
                if (SanityManager.isExecuting) return class_1269.field_5811;
                PsychologicalTorture.noteObservedAction(serverPlayer, "attack");
                if (entity instanceof class_1308 mob) {
                    // Progressive rebellion: more sanity loss -> more vulnerable.
                    if (SanityManager.sanity <= 80f && (mob.method_5628() % 3 == 0)) {
                        // Lower sanity raises the retaliation odds.
                        int retaliationChance = SanityManager.sanity < 35f ? 3 : 6;
                        // method_43048(n) == 0 is a 1-in-n roll: 1 in 3 below 35 sanity, and 1 in
                        // 6 from 35 up to 80. Only mobs whose method_5628 value is a multiple of 3
                        // roll at all.
                        if (world.method_8409().method_43048(retaliationChance) == 0) {
                            // These three calls on the mob, then method_5980 with the attacker,
                            // run before the sound. The retaliation is then reported as its own
                            // event.
                            mob.method_5977(false);
                            mob.method_5875(false);
                            mob.method_5980(serverPlayer);
                            world.method_8396(null, serverPlayer.method_24515(), class_3417.field_38068, class_3419.field_15251, 0.85f, 1.15f);
                            PsychologicalTorture.noteObservedAction(serverPlayer, "event:retaliation");
                        }

                        // 1 in 4 chance the mob stares back.
                        if (world.method_8409().method_43048(4) == 0) {
                            // This roll is independent of the retaliation roll, so a single hit
                            // can trigger both.
                            PsychologicalTorture.triggerPassiveStare(serverPlayer, mob);
                        }
                    }
                }
            }
            // The same value is returned on every path, including the isExecuting exit, so this
            // hook's result never depends on the branch taken.
            return class_1269.field_5811;
        });

        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity) -> {
            // Unlike the other hooks, this one makes no eligibility check, so any kill by a player
            // costs 2 sanity.
            if (entity instanceof class_3222 player) {
                PsychologicalTorture.noteObservedAction(player, "kill");
                SanityManager.removeSanity(2.0f, false);
                player.method_7353(class_2561.method_43470("§8Blood on your hands...").method_27692(class_124.field_1056), false);
            }
        });

        // ==========================================
        // 💀 PERMANENT TRAUMA EVENTS
        // ==========================================
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (alive) {
                return; // only respawns after death
            }

            // Before any trauma is counted, the player's sanity is paused for 10000 and their
            // hallucinations are cleared.
            SanityManager.pausePlayerSanity(newPlayer, 10000);
            PsychologicalTorture.clearHallucinationsForPlayer(newPlayer);

            // The death is registered before the cap is refreshed, so the count and cap read next
            // already include it.
            TraumaManager.registerDeath(newPlayer);
            TraumaManager.updateGlobalSanityCap(newPlayer.method_5682());

            int deaths = TraumaManager.getDeathCount(newPlayer);
            int cap = TraumaManager.getMaxSanityCapForPlayer(newPlayer.method_5667());

            // Shared sanity is reset to the global cap, while the message shows the per-player cap
            // from getMaxSanityCapForPlayer.
            SanityManager.setSanity(SanityManager.getGlobalMaxSanityCap());
            newPlayer.method_7353(
                    class_2561.method_43470("§4[Trauma] §7Death " + deaths + ": max sanity now " + cap + "%, body weakened, and two hearts lost."),
                    false
            );
        });

        // ==========================================
        // 📖 FIRST ARRIVAL & RETURNING PLAYERS
        // ==========================================
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Every join runs the same setup (pause, hallucination clear, trauma penalties, cap
            // refresh) before the first-arrival branch.
            class_3222 player = handler.field_14140;

            // Joining pauses sanity briefly and clears leftover hallucinations.
            SanityManager.pausePlayerSanity(player, 10000);
            PsychologicalTorture.clearHallucinationsForPlayer(player);
            // Trauma penalties are applied on every join, not only after a death respawn.
            TraumaManager.applyTraumaPenalties(player);
            TraumaManager.updateGlobalSanityCap(server);

            SanityPersistentState state = SanityPersistentState.getServerState(server.method_30002());
            // A player counts as new only when both the tag and the persistent record are missing;
            // either marker alone marks them as returning.
            boolean firstArrival = !player.method_5752().contains(INTRO_BOOK_TAG)
                && !SanityPersistentState.hasGivenIntroBook(player.method_5667());

            if (firstArrival) {
                giveFirstArrivalBook(player);
                player.method_5780(INTRO_BOOK_TAG);
                SanityPersistentState.markIntroBookGiven(player.method_5667());
                // Both markers are written before the chat lines, and method_80 is called on the
                // state right after the persistent mark.
                state.method_80();

                player.method_7353(class_2561.method_43470("§4§l[The Director] §7A notebook has been left in your hand."), false);
                player.method_7353(class_2561.method_43470("§8Read it before nightfall. The first night decides who survives."), false);
                player.method_7353(class_2561.method_43470("§8Your mind is now linked to everyone else in this world."), false);
            } else {
                // Returning players get a short, high-signal reminder only.
                player.method_7353(class_2561.method_43470("§c=== The Hivemind Awakes Again ==="), false);
                player.method_7353(class_2561.method_43470("§7Shared sanity: one collapse can pull everyone down."), false);
                player.method_7353(class_2561.method_43470("§cDamage feeds decay. §7Sleep and medicine buy time."), false);
                player.method_7353(class_2561.method_43470("§8Open your inventory. Keep your exits clear."), false);
            }
        });

        // ==========================================
        // 🔮 DIRECTOR COMMANDS
        // ==========================================
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Guarded by method_9259(2). Brigadier rejects a level outside 0–100 before executes
            // runs, so setSanity only receives values in that range from here.
            dispatcher.register(class_2170.method_9247("sanity").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("level", FloatArgumentType.floatArg(0.0f, 100.0f))
                    .executes(context -> {
                        float newSanity = FloatArgumentType.getFloat(context, "level");
                        SanityManager.setSanity(newSanity);
                        context.getSource().method_9226(() -> class_2561.method_43470("Sanity set to: " + newSanity + "%"), false);
                    return 1;
                    })
                )
        );

            // The info subcommand has no requires, unlike add, set and cure.
            dispatcher.register(class_2170.method_9247("trauma")
                .then(class_2170.method_9247("info")
                    .executes(context -> {
                        // A non-player source makes method_44023 yield null, and the command then
                        // returns 0 without feedback.
                        class_3222 player = context.getSource().method_44023();
                        if (player == null) {
                            return 0;
                        }

                        int deaths = TraumaManager.getDeathCount(player);
                        int cap = TraumaManager.getMaxSanityCapForPlayer(player.method_5667());
                        context.getSource().method_9226(
                            () -> class_2561.method_43470("Trauma stacks: " + deaths + " | Max sanity cap: " + cap + "%"),
                            false
                        );
                        return 1;
                    })
                )
                .then(class_2170.method_9247("add").requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 20))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_44023();
                            if (player == null) {
                                return 0;
                            }

                            int count = IntegerArgumentType.getInteger(context, "count");
                            // The sum is not clamped here: 15 stacks plus 10 passes 25 to
                            // setDeathCount. The message re-reads the count instead of printing
                            // target, so it shows what was actually stored.
                            int target = TraumaManager.getDeathCount(player) + count;
                            TraumaManager.setDeathCount(player, target);
                            context.getSource().method_9226(
                                () -> class_2561.method_43470("Added trauma stacks. Now: " + TraumaManager.getDeathCount(player)),
                                false
                            );
                            return 1;
                        })
                    )
                )
                .then(class_2170.method_9247("set").requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 20))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_44023();
                            if (player == null) {
                                return 0;
                            }

                            // The range 0–20 lets set clear every stack, while add requires at
                            // least 1.
                            int count = IntegerArgumentType.getInteger(context, "count");
                            TraumaManager.setDeathCount(player, count);
                            context.getSource().method_9226(
                                () -> class_2561.method_43470("Set trauma stacks to: " + TraumaManager.getDeathCount(player)),
                                false
                            );
                            return 1;
                        })
                    )
                )
                .then(class_2170.method_9247("cure").requires(source -> source.method_9259(2))
                    .executes(context -> {
                        class_3222 player = context.getSource().method_44023();
                        if (player == null) {
                            return 0;
                        }

                        // Returns 1 whether or not a stack was cured; only the message differs.
                        boolean cured = TraumaManager.cureOneStack(player);
                        context.getSource().method_9226(
                            () -> class_2561.method_43470(cured ? "Cured one trauma stack." : "No trauma stacks to cure."),
                            false
                        );
                        return 1;
                    })
                )
        );

            dispatcher.register(class_2170.method_9247("scare").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("type", StringArgumentType.string())
                    .executes(context -> {
                        // StringArgumentType.string() accepts one word or a quoted string. The
                        // switch matches it after toLowerCase(), so case does not matter.
                        String type = StringArgumentType.getString(context, "type");
                        class_3222 player = context.getSource().method_44023();
                        // Without a player source, nothing happens and the command still returns
                        // 1.
                        if (player != null) {
                            switch (type.toLowerCase()) {
                                case "jumpscare":
                                    // Calls method_8421 with the player and (byte) 100, then plays
                                    // a sound at volume 5.0 and pitch 2.0.
                                    player.method_37908().method_8421(player, (byte) 100);
                                    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38067, class_3419.field_15251, 5.0f, 2.0f);
                                    break;
                                case "shuffle":
                                    InventoryMadness.forceShuffle(player);
                                    break;
                                case "drop":
                                    InventoryMadness.forceDrop(player);
                                    break;
                                case "creeper":
                                    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15057, class_3419.field_15251, 1.0f, 0.5f);
                                    break;
                                case "footsteps":
                                    // The sound is placed two blocks from the player's position,
                                    // in the direction method_10153 gives from their facing.
                                    class_2350 behind = player.method_5735().method_10153();
                                    player.method_37908().method_8396(null, player.method_24515().method_10079(behind, 2), class_3417.field_28977, class_3419.field_15251, 2.5f, 0.8f);
                                    break;
                                case "snap":
                                    PsychologicalTorture.triggerNeckSnap(player);
                                    break;
                                case "ambush":
                                    PsychologicalTorture.triggerPhantomAmbush(player);
                                    break;
                                case "chat":
                                    PsychologicalTorture.triggerFakeChat(player);
                                    break;
                                case "ruiner":
                                    PsychologicalTorture.triggerBaseRuiner(player);
                                    break;
                                case "drown":
                                    PsychologicalTorture.triggerDryDrowning(player);
                                    break;
                                case "yeet":
                                    PsychologicalTorture.triggerItemYeet(player);
                                    break;
                                case "slip":
                                    PsychologicalTorture.triggerMicroSlip(player);
                                    break;
                                case "fire":
                                    PsychologicalTorture.triggerFakeFire(player);
                                    break;
                                case "shatter":
                                    PsychologicalTorture.triggerShatter(player);
                                    break;
                                case "sniper":
                                    PsychologicalTorture.triggerSniper(player);
                                    break;
                                case "heart":
                                    PsychologicalTorture.triggerHeartstopper(player);
                                    break;
                                case "paralysis":
                                    PsychologicalTorture.triggerParalysis(player);
                                    break;
                                case "gravity":
                                    PsychologicalTorture.triggerGravity(player);
                                    break;
                                case "buried":
                                    PsychologicalTorture.triggerBuriedAlive(player);
                                    break;
                                case "crash":
                                    PsychologicalTorture.triggerFakeCrash(player);
                                    break;
                                case "phantom":
                                    PsychologicalTorture.triggerPhantomDive(player);
                                    break;
                                case "passive":
                                    // Pick the first mob within 30 blocks that has no target
                                    List<class_1308> testMobs = player.method_37908().method_8390(class_1308.class, player.method_5829().method_1014(30.0), entity -> entity.method_5968() == null);
                                    // The first list entry is used, so which mob stares depends on
                                    // the order method_8390 returns. Nothing happens when no
                                    // untargeted mob is close enough.
                                    if (!testMobs.isEmpty()) PsychologicalTorture.triggerPassiveStare(player, testMobs.get(0));
                                    break;
                                case "stalker":
                                    PsychologicalTorture.spawnStalker(player);
                                    break;
                                case "trinity":
                                    PsychologicalTorture.triggerUnholyTrinity(player);
                                    break;
                                case "phantomfootsteps":
                                    PsychologicalTorture.triggerPhantomFootsteps(player);
                                    break;
                                case "tool":
                                    PsychologicalTorture.triggerToolBetrayal(player);
                                    break;
                                case "doppelganger":
                                    PsychologicalTorture.spawnDoppelganger(player);
                                    break;
                                case "rot":
                                    PsychologicalTorture.triggerInventoryRot(player);
                                    break;
                                case "daylight":
                                    PsychologicalTorture.triggerFalseDaylight(player);
                                    break;
                                case "schizo":
                                    PsychologicalTorture.triggerSchizoOres(player);
                                    break;
                                case "fixedarea":
                                    // Repeats the stationary penalty's three steps: 0.80 removed,
                                    // the fixed-area event noted, and the whisper sent.
                                    SanityManager.removeSanity(0.80f, true);
                                    PsychologicalTorture.noteObservedAction(player, "event:fixed_area");
                                    PsychologicalTorture.sendFixedAreaWhisper(player);
                                    break;
                                default:
                                    // Unknown types report an error and return 0, which skips the
                                    // success feedback below.
                                    context.getSource().method_9226(() -> class_2561.method_43470("Invalid scare type!"), false);
                                    return 0;
                            }
                            // This success feedback passes true as its second argument, unlike
                            // every other feedback call in this file.
                            context.getSource().method_9226(() -> class_2561.method_43470("Forced scare event: " + type), true);
                        }
                        return 1;
                    })
                )
        );
    });

    ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity) -> {
    });
}

    /**
     * Builds an eleven-page written book and gives it to the player. Each page is a formatted
     * heading with its body appended as a sibling, separated by a blank line.
     */
    private static void giveFirstArrivalBook(class_3222 player) {
        class_1799 manual = new class_1799(class_1802.field_8360);

        // List.of makes the page list immutable, so the pages are fixed once built.
        List<class_9262<class_2561>> pages = List.of(
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 01")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nYou are not alone in your decisions.\nSANITY is shared. One collapse spreads.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 02")
                    .method_27695(class_124.field_1061, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nHunger and darkness multiply pressure.\nIn the End, light lies.").method_27692(class_124.field_1063))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 03")
                    .method_27695(class_124.field_1064, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nPassive eyes are not idle.\nSome mobs only rotate. Some wait.").method_27692(class_124.field_1063))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 04")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nDeath leaves trauma.\nIt lowers the ceiling and weakens the body.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 05")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nWhen whispers become specific, the Director is watching.\nChange rhythm. Break patterns.").method_27692(class_124.field_1063))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 06")
                    .method_27695(class_124.field_1062, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nLow-sanity grace stops timed collapse.\nUse it to recover.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 07")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nIf you can still read this, you are not at the bottom yet.\nRead it again in the dark.").method_27695(class_124.field_1074, class_124.field_1056))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 08  |  FORMULA: SANITY PILLS")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nSugar + Glow Berries + Glass Bottle.\nResult: 1x Sanity Pills.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 08 CONTINUED")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nUse when the bar is falling faster than your plan.\nThe timing is not.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 09  |  FORMULA: TRAUMA MEDICINE")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nHoney Bottle + Ghast Tear + Amethyst Shard.\nResult: 1x Trauma Medicine.").method_27692(class_124.field_1074))
            ),
            class_9262.method_57137(
                class_2561.method_43470("ENTRY 09 CONTINUED")
                    .method_27695(class_124.field_1079, class_124.field_1067)
                    .method_10852(class_2561.method_43470("\n\nIt does not forgive death.\nIt removes one trauma stack.\nKeep one spare if you can.").method_27692(class_124.field_1074))
            )
        );

        // The content takes the raw title, the author string, 0, the page list and true, in that
        // order.
        class_9302 content = new class_9302(
            class_9262.method_57137("Field Notes: The Wrong Vanilla"),
            "The Director",
            0,
            pages,
            true
        );

        // Two components are set: the book content, and a formatted name carrying the same title.
        manual.method_57379(class_9334.field_49606, content);
        manual.method_57379(class_9334.field_49631, class_2561.method_43470("Field Notes: The Wrong Vanilla").method_27692(class_124.field_1079));
        // The book is given only after both components are set.
        player.method_7270(manual);
    }

    /**
     * Tracks how long an eligible player stays near one point. Past 700 ticks it removes sanity
     * and sends a whisper every 80 ticks. The anchor resets when the player moves far enough, when
     * method_5715() is true, or while sanity is in the critical band.
     */
    private static void updateStationaryPenalty(class_3222 player) {
        // In the critical band the anchor follows the player and the count stays at 0, so leaving
        // the band starts a fresh timer rather than firing at once.
        if (SanityManager.getSanity() <= 10f && SanityManager.getSanity() > 5f) {
            stationaryAnchorPos.put(player.method_5667(), player.method_19538());
            stationaryTicks.put(player.method_5667(), 0);
            return;
        }

        UUID id = player.method_5667();
        class_243 currentPos = player.method_19538();
        class_243 anchor = stationaryAnchorPos.get(id);

        // The first call for a player only records the anchor; counting starts on the next tick.
        if (anchor == null) {
            stationaryAnchorPos.put(id, currentPos);
            stationaryTicks.put(id, 0);
            return;
        }

        // 5.0625 is 2.25 squared. The anchor resets once method_1025 between the current position
        // and the anchor reaches that value.
        boolean movedEnough = currentPos.method_1025(anchor) >= 5.0625;
        if (movedEnough || player.method_5715()) {
            stationaryAnchorPos.put(id, currentPos);
            stationaryTicks.put(id, 0);
            return;
        }

        // The count keeps rising past 720 as long as the player stays put; only the modulo check
        // spaces out the penalties.
        int ticks = stationaryTicks.getOrDefault(id, 0) + 1;
        stationaryTicks.put(id, ticks);

        if (ticks > STATIONARY_TRIGGER_TICKS && ticks % STATIONARY_PENALTY_INTERVAL == 0) {
            SanityManager.removeSanity(STATIONARY_SANITY_PENALTY, true);
            PsychologicalTorture.noteObservedAction(player, "event:fixed_area");
            PsychologicalTorture.sendFixedAreaWhisper(player);
        }
    }
}
