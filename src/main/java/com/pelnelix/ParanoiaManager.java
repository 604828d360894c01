/*
 * Maps elapsed world time to a paranoia level, and the level to a chance multiplier. The level
 * stays at LOW until updateParanoiaLevel runs.
 */
package com.pelnelix;

public class ParanoiaManager {
    public enum ParanoiaLevel {
        LOW, MEDIUM, HIGH
    }

    private ParanoiaLevel currentLevel = ParanoiaLevel.LOW;

    public long calculateDaysPassed(long totalWorldTime) {
        // Integer division by 24000 drops partial days, so 47999 counts as day 1 and 48000 as day
        // 2.
        return totalWorldTime / 24000L;
    }

    public void updateParanoiaLevel(long totalWorldTime) {
        long daysPassed = calculateDaysPassed(totalWorldTime);

        // Days 0 to 5 are LOW, 6 to 15 MEDIUM and 16 or more HIGH. A negative time matches no
        // branch and keeps the previous level.
        if (daysPassed >= 0 && daysPassed <= 5) {
            currentLevel = ParanoiaLevel.LOW;
        } else if (daysPassed >= 6 && daysPassed <= 15) {
            currentLevel = ParanoiaLevel.MEDIUM;
        } else if (daysPassed >= 16) {
            currentLevel = ParanoiaLevel.HIGH;
        }
    }

    public float getEventMultiplier() {
        switch (currentLevel) {
            case LOW:
                // 0.2x of the base chance
                return 0.2f;
            case MEDIUM:
                // 0.5x of the base chance
                return 0.5f;
            case HIGH:
                // 1.0x of the base chance
                return 1.0f;
            default:
                return 0.0f;
        }
    }

    public ParanoiaLevel getCurrentParanoiaLevel() {
        return currentLevel;
    }
}
