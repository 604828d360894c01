/*
 * Runs each server tick for every online player. When shared sanity is below 50 it plays random
 * sounds, and then it samples 50 random nearby positions to swap one block type for another, open
 * closed doors, break torches and reset crop age, with odds that rise as sanity falls. If any
 * block change happens in a player's pass, SanityManager.triggerFlutter is called once. Sanity is
 * read straight from SanityManager.sanity.
 */
package com.pelnelix;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Handles the visual reality shifting.
 * Changes blocks subtly around players, more often as sanity drops.
 */
public class SubtleBlockShifter {

    public static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1937 world = player.method_37908();
            class_2338 playerPos = player.method_24515();
            class_5819 random = world.method_8409();

            // Ghost sounds at low sanity
            if (SanityManager.sanity < 50f) {
                // Random hostile sound at the player
                if (random.method_43048(600) == 0) {
                    // method_43048(600) yields 0 to 599, so this sound has a one in 600 chance per
                    // player per tick.
                    world.method_8396(null, playerPos, class_3417.field_15057, class_3419.field_15251, 1.0f,
                            0.5f);
                }

                // Random sound two blocks behind the player
                if (random.method_43048(100) == 0) {
                    // Takes the opposite of the player's facing direction, so the sound plays two
                    // blocks behind them.
                    class_2350 back = player.method_5735().method_10153();
                    class_2338 behindPos = playerPos.method_10079(back, 2);
                    world.method_8396(null, behindPos, class_3417.field_28977, class_3419.field_15251, 2.5f,
                            0.8f);
                }
            }

            boolean visualEventHappened = false;

            for (int i = 0; i < 50; i++) {
                // dx and dz span -10 to 9 and dy spans -2 to 3, so the sampled box sits slightly
                // off-centre around the player's feet.
                int dx = random.method_43048(20) - 10;
                int dy = random.method_43048(6) - 2; // -2 to +3
                int dz = random.method_43048(20) - 10;

                class_2338 pos = playerPos.method_10069(dx, dy, dz);
                class_2680 state = world.method_8320(pos);

                // SWAP BLOCK VARIANT - Chance increases as Sanity drops
                if (state.method_26204() == class_2246.field_10445) {
                    // There are three tiers: above 80 the chance is one in 500, below 30 it is one
                    // in 5, and otherwise one in 100. Sanity of exactly 80 or 30 falls in the
                    // middle tier. At sanity 25, each matching sample has a 20% chance.
                    int chance = SanityManager.sanity > 80 ? 500 : (SanityManager.sanity < 30 ? 5 : 100);
                    if (random.method_43048(chance) == 0) {
                        world.method_8501(pos, class_2246.field_9989.method_9564());
                        visualEventHappened = true;
                    }
                }
                // OPEN DOORS (both halves)
                else if (state.method_26204() == class_2246.field_10149) {
                    int chance = SanityManager.sanity > 80 ? 200 : (SanityManager.sanity < 30 ? 5 : 50);
                    // Only blocks that carry the open property and are currently closed qualify,
                    // so a door that is already open is left alone.
                    if (state.method_28498(class_2741.field_12537)
                            && !state.method_11654(class_2741.field_12537)
                            && random.method_43048(chance) == 0) {
                        world.method_8501(pos, state.method_11657(class_2741.field_12537, true));
                        // The blocks above and below are also opened when they carry the open
                        // property, so the other half follows whichever half was sampled.
                        class_2680 upState = world.method_8320(pos.method_10084());
                        if (upState.method_28498(class_2741.field_12537)) {
                            world.method_8501(pos.method_10084(), upState.method_11657(class_2741.field_12537, true));
                        }
                        class_2680 downState = world.method_8320(pos.method_10074());
                        if (downState.method_28498(class_2741.field_12537)) {
                            world.method_8501(pos.method_10074(), downState.method_11657(class_2741.field_12537, true));
                        }
                        visualEventHappened = true;
                    }
                }

                // BREAK TORCHES (Visual Popcorn)
                else if (state.method_26204() == class_2246.field_10336 || state.method_26204() == class_2246.field_10099) {
                    int chance = SanityManager.sanity > 80 ? 500 : (SanityManager.sanity < 30 ? 5 : 150);
                    if (random.method_43048(chance) == 0) {
                        // Breaks the torch with drops, using the same tier odds, which are one in
                        // 150 in the middle band.
                        world.method_22352(pos, true);
                        visualEventHappened = true;
                    }
                }

                // Reset crop growth at low sanity
                if (SanityManager.sanity < 50f && state.method_26204() instanceof class_2302
                        && random.method_43048(100) == 0 && state.method_28498(class_2302.field_10835)) {
                    // This is a separate if rather than part of the chain above, so it checks
                    // every sampled crop. Setting the age to 0 sends the crop back to its first
                    // growth stage.
                    world.method_8501(pos, state.method_11657(class_2302.field_10835, 0));
                    visualEventHappened = true;
                }
            }

            // There is one flag per player per tick, so several changes in one pass still call
            // triggerFlutter only once.
            if (visualEventHappened) {
                SanityManager.triggerFlutter();
            }
        }
    }
}
