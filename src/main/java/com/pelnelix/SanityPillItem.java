/*
 * Eating the pill adds 40 to the shared sanity pool, capped at 100, and shows a message. If sanity
 * ends above 50, it also stops the distorted music for that player and resets the music timer.
 */
package com.pelnelix;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class SanityPillItem extends class_1792 {
    public SanityPillItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (!world.method_8608() && user instanceof class_1657 player) {
            // Restore 40 sanity
            SanityManager.sanity += 40.0f;
            if (SanityManager.sanity > 100.0f)
                SanityManager.sanity = 100.0f;

            player.method_7353(class_2561.method_43470("§aYour mind clears..."), true);

            // Immediate music stop if recovering sanity significantly
            if (SanityManager.sanity > 50.0f) {
                // Runs a stopsound command as the server, using this player's name, on the master
                // channel.
                world.method_8503().method_3734().method_44252(
                        world.method_8503().method_3739().method_9217(),
                        "stopsound " + player.method_5477().getString()
                                + " master pelnelix:distorted_sweden");
                PsychologicalTorture.musicTimer = 0; // Reset tracker
            }
        }
        return super.method_7861(stack, world, user);
    }
}
