/*
 * Consumable that, on the server, tries to cure one trauma stack through TraumaManager; on success
 * it recomputes the shared sanity cap, adds 15 sanity and reports the remaining stacks and cap,
 * otherwise it plays a duller sound and says nothing changed.
 */
package com.pelnelix.item;

import com.pelnelix.SanityManager;
import com.pelnelix.TraumaManager;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class TraumaMedicineItem extends class_1792 {

    public TraumaMedicineItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (!world.method_8608() && user instanceof class_3222 player) {
            boolean changed = TraumaManager.cureOneStack(player);

            if (changed) {
                // Counts are read after the cure, so the message shows the reduced stack count and
                // this player's updated cap.
                int stacksLeft = TraumaManager.getDeathCount(player);
                int capLeft = TraumaManager.getMaxSanityCapForPlayer(player.method_5667());
                // The server-wide cap is recomputed after every successful cure so it reflects
                // this player's new value.
                TraumaManager.updateGlobalSanityCap(player.method_5682());

                // Small sanity bonus on a successful cure.
                SanityManager.addSanity(15.0f);

                world.method_8396(null, player.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.0f, 1.2f);
                player.method_7353(class_2561.method_43470("§a§oA fracture in your mind closes. Trauma stacks: " + stacksLeft + " | Max sanity cap: " + capLeft + "%").method_27692(class_124.field_1056), true);
            } else {
                world.method_8396(null, player.method_24515(), class_3417.field_26982, class_3419.field_15248, 0.8f, 0.7f);
                player.method_7353(class_2561.method_43470("§7§oThe medicine has nothing to mend.").method_27692(class_124.field_1056), true);
            }
        }

        return super.method_7861(stack, world, user);
    }
}
