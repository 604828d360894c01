/*
 * Consumable that, when finished on the server, adds 40 sanity and then either shrinks the
 * player's max-health penalty modifier by one heart and heals one heart, or, when no penalty
 * exists, plays a very low-pitched sound; an action-bar message reports which path ran.
 */
package com.pelnelix.item;

import com.pelnelix.SanityManager;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public class SanityPillItem extends class_1792 {

    public SanityPillItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Client worlds and users that are not server players skip all effects and only get the
        // default consumption below.
        if (!world.method_8608() && user instanceof class_3222 player) {

            // 1. RESTORE SANITY (+40)
            SanityManager.addSanity(40.0f);

            class_2960 healthPenaltyId = class_2960.method_60655("pelnelix", "sanity_death_penalty");
            class_1324 maxHealthAttribute = player.method_5996(class_5134.field_23716);

            if (maxHealthAttribute != null && maxHealthAttribute.method_6199(healthPenaltyId) != null) {
                net.minecraft.class_1322 existingPenalty = maxHealthAttribute.method_6199(healthPenaltyId);
                double currentAmount = existingPenalty.comp_2449();
                // The old modifier is removed and re-added only while still negative: -6 becomes
                // -4, while -2 or -1 reach 0 or above and the penalty disappears entirely.
                maxHealthAttribute.method_6200(healthPenaltyId);

                // Each pill gives back 2 points (1 heart) of the max health penalty.
                double newAmount = currentAmount + 2.0;

                // If it's still negative, keep going!
                if (newAmount < 0) {
                    maxHealthAttribute.method_26837(new net.minecraft.class_1322(
                            healthPenaltyId,
                            newAmount,
                            net.minecraft.class_1322.class_1323.field_6328
                    ));
                }

                // Heal the player by 2 points
                player.method_6025(2.0f); // Heals 1 heart visually

                // The true flag sends the message to the action bar rather than chat.
                player.method_7353(class_2561.method_43470("§dYour mind and body are repairing...").method_27692(class_124.field_1056), true);

            } else {
                // NO PENALTY TO REMOVE -> PLAY SPOOKY NOISE INSTEAD
                world.method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15248, 1.0f, 0.1f);
                player.method_7353(class_2561.method_43470("§a§oYour mind feels a little clearer..."), true);
            }
        }

        // Consume item after use
        return super.method_7861(stack, world, user);
    }
}
