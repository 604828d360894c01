/*
 * Calls the sanity, trauma, persistence and paranoia rules directly in the test JVM.
 * SanityManager, TraumaManager and SanityPersistentState keep static session state, which reset
 * clears before each test, so each test starts from sanity 100, no deaths and no intro books.
 */
package com.pelnelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;

/** The rules under the jobs, called directly; they share static state, so one at a time. */
@Execution(ExecutionMode.SAME_THREAD)
class SanityRulesTest {
    /**
     * Two random player ids, fixed for the whole class.
     */
    private static final UUID A = UUID.randomUUID();
    private static final UUID B = UUID.randomUUID();

    @BeforeEach
    void reset() {
        SanityManager.resetSessionState();
        TraumaManager.resetSessionState();
        SanityPersistentState.resetSessionState();
    }

    @Test
    void job26ParanoiaFollowsTheDaysPassed() {
        ParanoiaManager paranoia = new ParanoiaManager();
        // A day is 24000 ticks: 5 * 24000 + 23999 = 143999 is the last tick of day 5 (LOW, 0.2),
        // and 144000 opens day 6 (0.5).
        paranoia.updateParanoiaLevel(5 * 24000L + 23999);
        assertEquals(ParanoiaManager.ParanoiaLevel.LOW, paranoia.getCurrentParanoiaLevel());
        assertEquals(0.2f, paranoia.getEventMultiplier());
        paranoia.updateParanoiaLevel(6 * 24000L);
        assertEquals(0.5f, paranoia.getEventMultiplier());
        // In the same way, the last tick of day 15 is still MEDIUM, and day 16 brings the
        // multiplier to 1.0.
        paranoia.updateParanoiaLevel(15 * 24000L + 23999);
        assertEquals(ParanoiaManager.ParanoiaLevel.MEDIUM, paranoia.getCurrentParanoiaLevel());
        paranoia.updateParanoiaLevel(16 * 24000L);
        assertEquals(1.0f, paranoia.getEventMultiplier());
        // A negative time yields HIGH.
        paranoia.updateParanoiaLevel(-24000L);
        assertEquals(ParanoiaManager.ParanoiaLevel.HIGH, paranoia.getCurrentParanoiaLevel());
    }

    @Test
    void cooldownLimitedLossLandsOncePerSecondWhileBypassingLossAlwaysLands() {
        SanityManager.removeSanity(5f);
        // The second 5-point loss at the same moment lands nothing, so 100 goes to 95 and not to
        // 90.
        SanityManager.removeSanity(5f);
        assertEquals(95f, SanityManager.getSanity());
        assertEquals(SanityManager.SANITY_EVENT_IMPACT_LOSS, SanityManager.getLastSanityEventType());
        // The true flag skips that limit and records an ambient loss instead.
        SanityManager.removeSanity(5f, true);
        assertEquals(90f, SanityManager.getSanity());
        assertEquals(SanityManager.SANITY_EVENT_AMBIENT_LOSS, SanityManager.getLastSanityEventType());
    }

    @Test
    void lossToZeroStartsTheExecutionAndLaterLossIsIgnored() {
        SanityManager.setSanity(0f);
        assertFalse(SanityManager.isExecuting);
        SanityManager.setSanity(1f);
        // Starting from 1, a 3-point loss clamps at 0 rather than -2 and starts the 200-tick
        // execution, which setting 0 directly did not do.
        SanityManager.removeSanity(3f, true);
        assertEquals(0f, SanityManager.getSanity());
        assertTrue(SanityManager.isExecuting);
        assertEquals(200, SanityManager.executionTimer);
        long events = SanityManager.getSanityEventSequence();
        // Once the execution runs, further loss adds no event.
        SanityManager.removeSanity(1f, true);
        assertEquals(events, SanityManager.getSanityEventSequence());
    }

    @Test
    void theCapClampsGainsAndPullsSanityDown() {
        SanityManager.setSanity(90f);
        // Lowering the cap below the current 90 pulls sanity down to 50.
        SanityManager.setGlobalMaxSanityCap(50f);
        assertEquals(50f, SanityManager.getSanity());
        long events = SanityManager.getSanityEventSequence();
        // A gain made at the cap is clamped to 50 and records no event.
        SanityManager.addSanity(30f);
        assertEquals(50f, SanityManager.getSanity());
        assertEquals(events, SanityManager.getSanityEventSequence());
        // A cap of 0 is raised to the minimum of 1.
        SanityManager.setGlobalMaxSanityCap(0f);
        assertEquals(1f, SanityManager.getGlobalMaxSanityCap());
    }

    @Test
    void eachDeathLowersAPlayersCapBy25DownTo25() {
        // Each death takes 25 off 100, so one death gives 75, while seven would give -75 and stop
        // at the floor of 25; a player with no record keeps 100.
        TraumaManager.loadDeaths(Map.of(A, 1, B, 7));
        assertEquals(75, TraumaManager.getMaxSanityCapForPlayer(A));
        assertEquals(25, TraumaManager.getMaxSanityCapForPlayer(B));
        assertEquals(100, TraumaManager.getMaxSanityCapForPlayer(UUID.randomUUID()));
    }

    @Test
    void savedStateLoadsBackSkippingMalformedAndFalseEntries() {
        // Sanity is set through the field rather than a setter.
        SanityManager.sanity = 42f;
        TraumaManager.loadDeaths(Map.of(A, 2));
        SanityPersistentState.markIntroBookGiven(A);
        class_2487 saved = new SanityPersistentState().method_75(new class_2487(), null);
        // Adds a key that is not a UUID to the saved deaths and a false flag for B to the saved
        // intro books; loading must drop both.
        saved.method_10562("trauma_deaths").method_10569("not-a-uuid", 5);
        saved.method_10562("intro_book_given").method_10556(B.toString(), false);
        // Clearing the state first makes the checks below depend only on the saved data.
        reset();

        SanityPersistentState.createFromNbt(saved, null);
        assertEquals(42f, SanityManager.getSanity());
        assertEquals(Map.of(A, 2), TraumaManager.snapshotDeaths());
        assertTrue(SanityPersistentState.hasGivenIntroBook(A));
        assertFalse(SanityPersistentState.hasGivenIntroBook(B));

        // Loading an empty class_2487 returns to the defaults instead of keeping what the previous
        // load set.
        SanityPersistentState.createFromNbt(new class_2487(), null);
        assertEquals(100f, SanityManager.getSanity());
        assertFalse(SanityPersistentState.hasGivenIntroBook(A));
    }
}
