package com.pelnelix;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Manager for the "Unreliable Light" horror effect.
 * Every 2 seconds (40 ticks) samples a few random points 20-35 blocks
 * around each player and breaks any torch found there.
 */
public class UnreliableLightManager {
    /**
     * A single counter shared by all players. Work runs on every 40th call, then the counter
     * resets.
     */
    private static int tickCounter = 0;
    private static final int TICK_INTERVAL = 40; // 2 seconds (20 ticks/sec)
    private static final int DONUT_MIN_RADIUS = 20;
    private static final int DONUT_MAX_RADIUS = 35;
    private static final int RANDOM_POS_COUNT = 5; // Amount of sample points per player
    
    private static final Random random = new Random();

    public static void onServerTick(MinecraftServer server) {
        tickCounter++;
        if (tickCounter < TICK_INTERVAL) return;
        tickCounter = 0;

        List<class_3222> players = server.method_3760().method_14571();
        for (class_3222 player : players) {
            class_1937 world = player.method_37908();
            class_2338 playerPos = player.method_24515();

            // Sample a few random points in the donut-shaped radius
            for (int i = 0; i < RANDOM_POS_COUNT; i++) {
                class_2338 randomPos = getRandomDonutPos(playerPos);
                
                // Ensure the chunk is loaded to avoid lag/crash
                if (!world.method_8393(randomPos.method_10263() >> 4, randomPos.method_10260() >> 4)) continue;
                
                // Only existing torches are affected.
                if (world.method_8320(randomPos).method_26204() == class_2246.field_10336 || 
                    world.method_8320(randomPos).method_26204() == class_2246.field_10099) {
                    
                    // Up to 5 torches per player can go in one pass.
                    world.method_22352(randomPos, true);
                }
            }
        }
    }

    private static class_2338 getRandomDonutPos(class_2338 center) {
        double angle = random.nextDouble() * 2 * Math.PI;
        // The radius is 20..35 inclusive, because nextInt(16) gives 0..15. Rounding the offsets
        // can land a point slightly off the exact circle.
        int radius = DONUT_MIN_RADIUS + random.nextInt(DONUT_MAX_RADIUS - DONUT_MIN_RADIUS + 1);
        
        int dx = (int) Math.round(radius * Math.cos(angle));
        int dz = (int) Math.round(radius * Math.sin(angle));
        // This is an absolute Y, within 2 of the center.
        int dy = center.method_10264() + (random.nextInt(5) - 2);

        return new class_2338(center.method_10263() + dx, dy, center.method_10260() + dz);
    }
}
