package com.pelnelix;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

public class InventoryMadness {

    /**
     * Each player rolls independently every tick. The odds are 1 in 4000 for a shuffle and, if no
     * shuffle happened, 1 in 6000 for a drop.
     */
    public static void onServerTick(MinecraftServer server) {
        if (SanityManager.sanity >= 30) return; // Only run below 30 sanity

        for (class_3222 player : server.method_3760().method_14571()) {
            class_5819 random = player.method_37908().method_8409();

            // 1. INVENTORY SHUFFLING
            // Randomly swap the item they are holding with another slot
            if (random.method_43048(4000) == 0) { // Rare event
                forceShuffle(player);
                // Skips the drop roll, so one player never gets both effects in the same tick.
                continue;
            }

            // 2. PHANTOM DROPS
            // Force them to drop their item without pressing Q
            if (random.method_43048(6000) == 0) { // Very rare
                forceDrop(player);
            }
        }
    }

    public static void forceShuffle(class_3222 player) {
        class_1661 inv = player.method_31548();
        int currentSlot = inv.field_7545;
        // randomSlot is 0 to 8. When it equals the selected slot, nothing is swapped and no
        // flutter fires.
        int randomSlot = player.method_37908().method_8409().method_43048(9);

        // Swap items in the hotbar
        if (currentSlot != randomSlot) {
            class_1799 temp = inv.method_5438(currentSlot);
            inv.method_5447(currentSlot, inv.method_5438(randomSlot));
            inv.method_5447(randomSlot, temp);

            // Feedback: trigger a flutter
            SanityManager.triggerFlutter();
        }
    }

    public static void forceDrop(class_3222 player) {
        // false = drop 1 item, true = drop whole stack
        player.method_37413(false);
        SanityManager.triggerFlutter();
    }
}
