/*
 * Runs scripted sessions through Game.run and checks the Director's event engine and world effects
 * by the tagged lines the console prints: debug lines, issued commands, sounds, effects with their
 * amplifiers, block changes, and entity adds and removals. Several checks test order by comparing
 * the indexOf of an output line with that of an echoed script command such as "> tick 15". Two
 * runs fix game.seed so that rare per-tick rolls repeat.
 */
package com.pelnelix;

import static com.pelnelix.Game.assertHas;
import static com.pelnelix.Game.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 20-26: the Director's event engine and the world's tricks, driven through the console. */
class DirectorEventsTest {
    @Test
    void job20EngineWhispersOverlaysMusicAndEventRolls() throws Exception {
        // The player is moved underground (y 40, no sky) and fed; sanity then steps to 12, 60, 4
        // and back to 12, to reach the breakpoint, to stop the track by rising above 50, to set
        // off the effects at 5 or less, and finally to wait 1400 ticks for an event.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tp Steve 0.5 40 0.5
                sky no
                tick 220
                /sanity 12
                tick 130
                status Steve
                /sanity 60
                tick 2
                /sanity 4
                tick 45
                /sanity 12
                tick 1400
                """);
        assertHas(out, "[DirectorDebug] Phase -> BREAKPOINT (sanity=12%)");
        assertHas(out, "[chat Steve] [Director] ");
        assertHas(out, "[DirectorDebug] Whisper(hard) -> Steve: ");
        // The three effects are matched together with their amplifiers after the *.
        assertHas(out, "minecraft:water_breathing*67");
        assertHas(out, "minecraft:luck*68");
        assertHas(out, "minecraft:hero_of_the_village*69");
        assertHas(out, "[command] stopsound Steve music");
        assertHas(out, "[command] execute at Steve run playsound pelnelix:distorted_sweden master Steve ~ ~ ~ 1000000 1.0");
        assertHas(out, "[sound Steve] pelnelix:distorted_sweden volume 1.00 pitch 1.00");
        // Rising above 50 stops the track.
        assertHas(out, "[sound Steve] stopped pelnelix:distorted_sweden");
        // At 5 or less: the unholy trinity once, and the heartbeat.
        assertEquals(1, Game.count(out, "[sound Steve] minecraft:music_disc.13"));
        assertHas(out, "[sound Steve] minecraft:entity.warden.heartbeat");
        // The global cooldown (1200 ticks from the start) runs out, then an event is rolled and run.
        assertHas(out, "[DirectorDebug] Event roll hit for Steve (chance 1/150)");
        assertHas(out, "[DirectorDebug] Triggered event ");
        assertHas(out, "[DirectorDebug] Next global event cooldown: ");
    }

    @Test
    void job20MusicStartsAndStopsForEveryPlayer() throws Exception {
        // Sanity drops to 40 and then rises to 60, two ticks each, with two players present, so
        // the start and stop lines for Alex show that the music reaches every player and not only
        // the first.
        String out = Game.run("""
                join Steve
                join Alex
                screen none
                food Steve 19
                food Alex 19
                tick 220
                /sanity 40
                tick 2
                /sanity 60
                tick 2
                """);
        assertHas(out, "[command] execute at Alex run playsound pelnelix:distorted_sweden master Alex ~ ~ ~ 1000000 1.0");
        // Once before the restart and once when sanity rises above 50.
        assertEquals(2, Game.count(out, "[command] stopsound Alex master pelnelix:distorted_sweden"));
    }

    @Test
    void job20StalkerDoppelgangerAndJumpscareMobVanish() throws Exception {
        // The wait is split into tick 30 and tick 15 so that the echoed "> tick 15" marks the
        // point 30 ticks after the doppelganger appears.
        String out = Game.run("""
                join Steve
                screen none
                /scare stalker
                tick 5
                tp Steve 3 64 0.5
                tick 2
                /scare doppelganger
                tick 30
                tick 15
                spawn minecraft:zombie 0.5 64 8
                /scare passive
                tick 12
                """);
        // The stalker (entity 3) goes when the player moves away; the doppelganger (4) in smoke once seen after 40 ticks.
        assertTrue(out.indexOf("[entity] - zombie 3") > out.indexOf("> tp Steve"), out);
        // The first smoke must come after those 30 ticks and before the doppelganger's removal
        // line.
        int seen = out.indexOf("[particles] minecraft:large_smoke");
        assertTrue(seen > out.indexOf("> tick 15") && seen < out.indexOf("[entity] - zombie 4"), out);
        // The staring mob (5) is removed 10 ticks after the stare, in smoke.
        assertHas(out, "[sound Steve] minecraft:entity.enderman.scream volume 1.00 pitch 0.65");
        assertHas(out, "[entity] - zombie 5");
    }

    @Test
    void job21ExecutionAtZeroEndsInDeath() throws Exception {
        // The two 100-tick waits cover the 200-tick execution timer that starts on the first loss
        // after reaching 0.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                /sanity 0
                status Steve
                tick 100
                status Steve
                tick 100
                render end.png
                tick 1
                """);
        int command = out.indexOf("> /sanity 0");
        // The command alone starts nothing; the next drain does.
        assertTrue(out.indexOf("[command] stopsound Steve\n") > out.indexOf("> tick 100"), out);
        assertTrue(out.indexOf("[chat Steve] Sanity set to: 0.0%") > command, out);
        assertHas(out, "minecraft:blindness*0");
        assertHas(out, "[sound Steve] minecraft:entity.warden.emerge volume 1.00 pitch 0.50");
        assertHas(out, "[sound Steve] minecraft:entity.ghast.scream volume 1.00 pitch 0.50");
        assertHas(out, "[title Steve] YOUR MIND IS GONE");
        assertHas(out, "[subtitle Steve] There is nothing left.");
        assertHas(out, "[chat Steve] Steve's mind finally shattered.");
        // The HUD is read from the only render, end.png, and it shows 100.
        assertEquals(List.of(100), Game.hud(out));
        // The death also lowers the cap by 25, to 75.
        assertHas(out, "[chat Steve] [Trauma] Death 1: max sanity now 75%");
    }

    @Test
    void job22BrokenBlocksTurnDaylightToDarknessAndOresToSilverfish() throws Exception {
        // Two daylight breaks must print "the sun is dead." only once; after 161 ticks and /sanity
        // 60, the schizo scare then tests one stone break and one ore break.
        String out = Game.run("""
                join Steve
                screen none
                /scare daylight
                setblock 2 64 0 minecraft:stone
                setblock 2 65 0 minecraft:stone
                break Steve 2 64 0
                break Steve 2 65 0
                status Steve
                tick 161
                /sanity 60
                tick 5
                /scare schizo
                setblock 3 64 0 minecraft:stone
                setblock 3 65 0 minecraft:diamond_ore
                break Steve 3 64 0
                break Steve 3 65 0
                block 3 65 0
                status Steve
                """);
        assertEquals(1, Game.count(out, "[chat Steve] the sun is dead."));
        assertHas(out, "minecraft:darkness*0");
        assertLacks(out, "night_vision");
        // Stone breaks normally under the marker; the ore becomes a silverfish and the break is cancelled.
        assertHas(out, "[block] 3 64 0 minecraft:stone broken");
        assertHas(out, "[entity] + silverfish");
        assertHas(out, "[chat Steve] it's a trap.");
        assertHas(out, "[block] 3 65 0 break cancelled");
        // Although the break was cancelled, the ore's position reads air afterwards.
        assertHas(out, "[block] 3 65 0 minecraft:air");
        assertLacks(out, "water_breathing");
    }

    @Test
    void job23BlocksShiftNearPlayersAtLowSanity() throws Exception {
        // A cobblestone floor, a row of oak doors, a row of torches and ripe wheat surround the
        // player, and 300 ticks at sanity 20 must change each kind.
        String out = Game.run("""
                join Steve
                screen none
                fill -9 63 -9 9 63 9 minecraft:cobblestone
                fill -8 64 4 8 65 4 minecraft:oak_door
                fill -8 64 -6 8 64 -6 minecraft:torch
                fill -8 66 -9 8 66 9 minecraft:wheat[age=7]
                /sanity 20
                tick 300
                """);
        assertHas(out, "minecraft:mossy_cobblestone");
        assertHas(out, "minecraft:torch broken");
        assertHas(out, "minecraft:wheat[age=0]");
        // Each door opened at y 64 is checked for an open upper half at y 65 with the same x; one
        // door with both halves open is enough to pass.
        Matcher open = Pattern.compile("\\[block\\] (-?\\d+) 64 4 minecraft:oak_door\\[open=true\\]").matcher(out);
        boolean bothHalves = false;
        while (open.find()) bothHalves |= out.contains("[block] " + open.group(1) + " 65 4 minecraft:oak_door[open=true]");
        assertTrue(bothHalves, out);
        // The shifts play a deepslate step at pitch 0.80.
        assertHas(out, "[sound Steve] minecraft:block.deepslate.step volume 1.00 pitch 0.80");
    }

    /** The odds are 1 in 4000 (shuffle) and 1 in 6000 (drop) a tick; these seeds roll each within 300 ticks. */
    @Test
    void job24HotbarShufflesAndPhantomDropsBelow30() throws Exception {
        // Only the seed differs between the two runs; Game.run passes the property after its
        // default game.seed=7, and the JVM keeps the later definition.
        String script = """
                join Steve
                screen none
                give Steve minecraft:stone 64
                /sanity 25
                tick 300
                inv Steve
                """;
        String shuffled = Game.run(script, "game.seed=2");
        // The book left the held slot 0 for another slot; nothing was dropped.
        assertLacks(shuffled, "[inv Steve] 0*");
        // Two listed stacks, the book and the stone, mean that nothing left the inventory.
        assertEquals(2, Game.count(shuffled, "[inv Steve] "));
        assertLacks(shuffled, "[entity] + item");
        String dropped = Game.run(script, "game.seed=8");
        assertHas(dropped, "[entity] + item");
        // With seed 8 an item entity spawns and one of the two stacks is gone.
        assertEquals(1, Game.count(dropped, "[inv Steve] "));
    }

    @Test
    void job25TorchesFarAwayBreakEvery40Ticks() throws Exception {
        // Torches fill a 71-by-71 area from y 62 to 66, and then the 39-by-39 square around the
        // origin is cleared, so every torch left is at least 20 blocks away in x or z.
        String out = Game.run("""
                join Steve
                screen none
                fill -35 62 -35 35 66 35 minecraft:torch
                fill -19 62 -19 19 66 19 minecraft:air
                tick 38
                tick 1
                """);
        // Because of tick 38 followed by tick 1, no torch may break before the echoed "> tick 1";
        // the newline keeps the match exact.
        int firstPass = out.indexOf("> tick 1\n");
        assertTrue(firstPass > 0 && out.indexOf("minecraft:torch broken") > firstPass, out);
        Matcher broken = Pattern.compile("\\[block\\] (-?\\d+) -?\\d+ (-?\\d+) minecraft:torch broken").matcher(out);
        int count = 0;
        while (broken.find()) {
            count++;
            // A max(|x|, |z|) of 20 or more matches the edge of the cleared square.
            assertTrue(Math.max(Math.abs(Integer.parseInt(broken.group(1))), Math.abs(Integer.parseInt(broken.group(2)))) >= 20, out);
        }
        // The 39 ticks allow a single pass, which must break 1 to 5 torches.
        assertTrue(count >= 1 && count <= 5, out);
    }
}
