/*
 * Stores the sanity system's saved data in the world's persistent storage. method_75 writes the
 * shared sanity value, each player's trauma death count and the set of players who got the intro
 * book into the nbt compound, and createFromNbt reads them back into static fields of
 * SanityManager, TraumaManager and this class. All the data lives in static fields, so the
 * instance holds nothing itself; getServerState only registers this type under one storage key.
 */
package com.pelnelix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/**
 * Persistent state for Sanity System.
 */
public class SanityPersistentState extends class_18 {
    // Players who already received the intro book
    private static final Set<UUID> introBookGiven = new HashSet<>();

    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        nbt.method_10548("server_hivemind_sanity", SanityManager.sanity);

        // Save trauma
        class_2487 trauma = new class_2487();
        // Iterates the copy returned by snapshotDeaths, so the live death map is not touched while
        // writing.
        for (Map.Entry<UUID, Integer> entry : TraumaManager.snapshotDeaths().entrySet()) {
            trauma.method_10569(entry.getKey().toString(), entry.getValue());
        }
        nbt.method_10566("trauma_deaths", trauma);

        class_2487 intro = new class_2487();
        // Only set members are written, each as true; a missing key means the book was not given.
        for (UUID uuid : introBookGiven) {
            intro.method_10556(uuid.toString(), true);
        }
        nbt.method_10566("intro_book_given", intro);

        return nbt;
    }

    public static SanityPersistentState createFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        SanityPersistentState state = new SanityPersistentState();
        // A missing key restores full sanity. The value is written straight to the field, so it
        // skips the cap clamp and records no sanity event.
        SanityManager.sanity = tag.method_10545("server_hivemind_sanity") ? tag.method_10583("server_hivemind_sanity")
                : 100.0f;

        // Load trauma
        Map<UUID, Integer> loadedDeaths = new HashMap<>();
        if (tag.method_10545("trauma_deaths")) {
            class_2487 trauma = tag.method_10562("trauma_deaths");
            for (String key : trauma.method_10541()) {
                try {
                    loadedDeaths.put(UUID.fromString(key), trauma.method_10550(key));
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed keys
                }
            }
        }
        // Called even when the trauma key is absent, which empties the death map rather than
        // keeping earlier counts.
        TraumaManager.loadDeaths(loadedDeaths);

        introBookGiven.clear();
        if (tag.method_10545("intro_book_given")) {
            class_2487 intro = tag.method_10562("intro_book_given");
            for (String key : intro.method_10541()) {
                // Entries stored as false are skipped, which matches the writer storing only true
                // values.
                if (!intro.method_10577(key)) continue;
                try {
                    introBookGiven.add(UUID.fromString(key));
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed keys
                }
            }
        }

        return state;
    }

    public static boolean hasGivenIntroBook(UUID playerId) {
        return introBookGiven.contains(playerId);
    }

    public static void markIntroBookGiven(UUID playerId) {
        introBookGiven.add(playerId);
    }

    public static void resetSessionState() {
        introBookGiven.clear();
    }

    public static SanityPersistentState getServerState(class_3218 world) {
        class_18.class_8645<SanityPersistentState> type = new class_18.class_8645<>(
                SanityPersistentState::new,
                SanityPersistentState::createFromNbt,
                null);
        return world.method_17983().method_17924(type, "pelnelix_sanity");
    }
}
