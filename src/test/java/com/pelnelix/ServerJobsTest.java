/*
 * Each test writes a console script with one command per line, passes it to Game.run, and checks
 * the returned transcript for tagged lines such as [chat Steve], [actionbar Steve], [sound Steve],
 * [entity] and [text]. Some tests also read HUD sanity values through Game.hud. Tests that check
 * state across a restart (jobs 1, 11 and 19) make one folder with Game.folder and run two scripts
 * against it. In jobs 11 and 19 the first of those scripts ends with stop. Steve always joins
 * first, and where Alex joins later, the test checks that his operator-only commands are refused.
 */
package com.pelnelix;

import static com.pelnelix.Game.assertHas;
import static com.pelnelix.Game.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 1-12 and 14-19, each driven through the console. "tick 220" waits out the 10 s join pause. */
class ServerJobsTest {
    /**
     * Runs twice in one folder. The first run must create config/pelnelix.properties with a
     * placeholder key. The second run, after the file is overwritten, must leave the file
     * untouched.
     */
    @Test
    void job1StartUpWritesConfigOnceAndRegistersModContent() throws Exception {
        Path folder = Game.folder();
        String first = Game.run(folder, """
                join Steve
                give Steve pelnelix:sanity_pills
                give Steve pelnelix:trauma_medicine
                inv Steve
                """);
        // Registration lines are printed at start-up, before any script command, so checking the
        // first run's transcript is enough.
        assertHas(first, "[registry] sound_event pelnelix:distorted_sweden");
        assertHas(first, "[registry] item pelnelix:sanity_pills");
        assertHas(first, "[inv Steve] 1 Sanity Pills x1");
        assertHas(first, "[inv Steve] 2 Trauma Medicine x1");
        Path config = folder.resolve("config/pelnelix.properties");
        String written = Files.readString(config);
        // This is the exact key name and placeholder text the first start-up must write.
        assertHas(written, "gemini_api_key=INSERT_YOUR_GROQ_KEY_HERE");
        assertHas(written, "director_debug_logs=true");

        // A real-looking key in place of the placeholder lets the second run show that an existing
        // file is read, not regenerated.
        Files.writeString(config, "gemini_api_key=gsk_read\ndirector_debug_logs=true\n");
        String second = Game.run(folder, "join Steve\n");
        assertLacks(second, "Generated default config file");
        // A key read from the file means no onboarding screen.
        assertLacks(second, "[screen] Director AI Configuration");
        // Exact equality proves the second start-up neither rewrote the file nor appended defaults
        // to it.
        assertEquals("gemini_api_key=gsk_read\ndirector_debug_logs=true\n", Files.readString(config));
    }

    /**
     * Three renders: a baseline after the join pause at food 19, one after 100 ticks at light 0,
     * and one after /sanity 7 plus 100 more dark ticks.
     */
    @Test
    void job2DarkRateDrainsFasterAndTheFrozenBandHolds() throws Exception {
        String out = Game.run("""
                join Steve
                food Steve 19
                tick 220
                render a.png
                light 0
                tick 100
                render b.png
                /sanity 7
                tick 100
                render c.png
                """);
        List<Integer> hud = Game.hud(out);
        // Before light 0 is set, waiting out the join pause may cost at most one percent.
        assertTrue(hud.get(0) >= 99, out);
        // 100 ticks at the dark rate (0.01) with the x5 darkness multiplier cost over 2.
        assertTrue(hud.get(1) <= hud.get(0) - 2, out);
        // After 100 more dark ticks the HUD still reads exactly 7, so drain does not act at that
        // level.
        assertEquals(7, hud.get(2));
    }

    @Test
    void job3PassiveMultipliersShowTheirCause() throws Exception {
        String out = Game.run("""
                join Steve
                food Steve 6
                tick 221
                render hunger.png
                food Steve 19
                biome minecraft:desert
                tick 21
                render desert.png
                biome minecraft:plains
                weather rain
                tick 21
                render rain.png
                sky no
                tick 21
                render roofed.png
                weather clear
                dim Steve minecraft:the_nether
                tick 21
                render nether.png
                dim Steve minecraft:the_end
                light 10
                tick 21
                render end.png
                dim Steve minecraft:overworld
                light 0
                tick 21
                render dark.png
                """);
        // Splitting on the render tag makes frames[n] the output from the n-th render onward:
        // frames[1] is hunger.png and frames[7] is dark.png, while frames[0] is everything before
        // the first render.
        String[] frames = out.split("\\[render\\] ");
        // Frame 1 is the only one taken at food 6. Every later frame first raises food to 19.
        assertHas(frames[1], "-x2.75");
        assertHas(frames[1], "[hunger]");
        assertHas(frames[2], "-x1.30");
        assertHas(frames[3], "-x1.40");
        // With sky set to no while it still rains, no multiplier text appears at all, so rain
        // counts only under open sky.
        assertLacks(frames[4], "-x");
        assertHas(frames[5], "-x1.85");
        // The End frame also sets light 10, and its 4.20 is asserted with the [end-gloom] tag.
        assertHas(frames[6], "-x4.20");
        assertHas(frames[6], "[end-gloom]");
        // Back in the overworld with light 0 and clear weather, the darkness multiplier alone
        // gives the 5.00 that job 2 relies on.
        assertHas(frames[7], "-x5.00");
        assertHas(frames[7], "[darkness]");
    }

    @Test
    void job4StressEatingDropsAFullBarAndPausesDrain() throws Exception {
        // Light 0 and food below full; after the pause, a stress-eating event must drop food to
        // 16, burp once, and hold off drain.
        String out = Game.run("""
                join Steve
                light 0
                tick 221
                status Steve
                render paused.png
                food Steve 20
                tick 21
                status Steve
                """);
        // The burp is counted over the whole run, so the 21 ticks after food is set to 20 must not
        // play a second one.
        assertEquals(1, Game.count(out, "[sound Steve] minecraft:entity.player.burp volume 1.00 pitch 1.00"));
        assertHas(out, "food 16 at");
        // Paused: the darkness multiplier is not applied or shown.
        assertLacks(out.split("\\[render\\] ")[1], "-x5.00");
        // The cooldown keeps the second full bar.
        assertHas(out, "food 20 at");
    }

    @Test
    void job5StandingStillCostsSanityWithAWhisper() throws Exception {
        // Two waits with no movement between them. Only a Director-prefixed chat line is required,
        // not its wording.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                tick 740
                """);
        assertHas(out, "[chat Steve] [Director] ");
    }

    @Test
    void job6LowSanityCapsLaunchesAndBurningDrainsOncePerSecond() throws Exception {
        // Sanity 30 with an upward speed of 3: after one tick, status must show vertical speed cut
        // to 1.45 and a slow_falling entry marked *0. Then sanity 60 and 40 ticks on fire follow.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                /sanity 30
                velocity Steve 0 3 0
                tick 1
                status Steve
                /sanity 60
                fire Steve 100
                tick 40
                render fire.png
                """);
        assertHas(out, "velocity 0.00 1.45 0.00");
        assertHas(out, "minecraft:slow_falling*0");
        // Forty ticks are two seconds, and from 60 the reading must land between 55 and 57
        // inclusive.
        int afterFire = Game.hud(out).get(0);
        assertTrue(afterFire >= 55 && afterFire <= 57, out);
    }

    @Test
    void job7DamageCostsSanityWithALinePerType() throws Exception {
        // Eight hurt commands of different types run in the same tick before one render.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                hurt Steve fall 2
                hurt Steve lava 1
                hurt Steve drown 1
                hurt Steve starve 1
                hurt Steve player_attack 1
                hurt Steve magic 1
                hurt Steve cramming 1
                hurt Steve generic 1
                tick 1
                render hurt.png
                """);
        assertHas(out, "[actionbar Steve] Gravity wants you buried.");
        assertHas(out, "[actionbar Steve] It burns, just like the rest of them.");
        assertHas(out, "[actionbar Steve] Breathe it in. Let the water take you.");
        assertHas(out, "[actionbar Steve] Your body is eating itself.");
        assertHas(out, "[actionbar Steve] They hate you. They all hate you.");
        assertHas(out, "[actionbar Steve] Your blood is cursed.");
        assertHas(out, "[actionbar Steve] The walls are crushing you.");
        // Eight hits but seven lines: generic is the one type with no action-bar text, yet all
        // eight play the heartbeat.
        assertEquals(7, Game.count(out, "[actionbar Steve]"));
        assertEquals(8, Game.count(out, "[sound Steve] minecraft:entity.warden.heartbeat volume 1.00 pitch 1.50"));
        // Eight hits in one second cost 1.5 once: the HUD's loss text.
        assertHas(out, "[text] 162 40 -1%");
    }

    @Test
    void job8AttackedMobsRetaliateAndStareAtLowSanity() throws Exception {
        // Fifteen rounds make 45 attacks, 15 on each of ids 3, 4 and 5. The assertions treat these
        // as the three zombies in spawn order.
        String attacks = "attack Steve 3\nattack Steve 4\nattack Steve 5\n".repeat(15);
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                spawn minecraft:zombie 2 64 0
                spawn minecraft:zombie 0 64 2
                spawn minecraft:zombie -2 64 0
                /sanity 20
                """ + attacks);
        // At sanity 20 the zombie with id 3 must answer by targeting Steve, and the low-pitched
        // enderman scream must play.
        assertHas(out, "[entity] zombie 3 targets Steve");
        assertHas(out, "[sound Steve] minecraft:entity.enderman.scream volume 1.00 pitch 0.65");
        // Ids not divisible by three never answer.
        assertLacks(out, "zombie 4 targets");
        assertLacks(out, "zombie 5 targets");
    }

    @Test
    void job9KillingCostsSanity() throws Exception {
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                spawn minecraft:zombie 2 64 0
                killmob Steve 3
                tick 1
                render kill.png
                """);
        // As the transcript is read here, a leading - marks the killed mob's removal, just as +
        // marks a spawn in job 16.
        assertHas(out, "[entity] - zombie 3");
        assertHas(out, "[chat Steve] Blood on your hands...");
        // This is the same HUD position job 7 reads; here it shows a two percent loss for one
        // kill.
        assertHas(out, "[text] 162 40 -2%");
    }

    @Test
    void job10DeathLeavesTraumaThatLowersTheCapAndWeakensTheBody() throws Exception {
        // One death, then status and a render; three more deaths, then status again.
        String out = Game.run("""
                join Steve
                screen none
                die Steve
                status Steve
                tick 1
                render one.png
                die Steve
                die Steve
                die Steve
                status Steve
                """);
        assertHas(out, "[chat Steve] [Trauma] Death 1: max sanity now 75%, body weakened, and two hearts lost.");
        // One death: 20 max health minus two hearts (4 points) gives 16, and attack falls 8% to
        // 0.92.
        assertHas(out, "health 16.0/16.0 attack 0.92");
        // A substring match, so the HUD's cap text only has to begin with 7.
        assertHas(out, "Trauma x1 | Cap 7");
        assertHas(out, "[chat Steve] [Trauma] Death 2: max sanity now 50%");
        // The cap stops at 25 and the damage penalty grows 8% a death.
        assertHas(out, "[chat Steve] [Trauma] Death 4: max sanity now 25%");
        // Four deaths: 20 - 4 x 4 = 4 health and 1 - 4 x 0.08 = 0.68 attack.
        assertHas(out, "health 4.0/4.0 attack 0.68");
    }

    @Test
    void job11FirstArrivalGetsTheBookAndReturningPlayersAReminder() throws Exception {
        Path folder = Game.folder();
        // The first run gives the book and adds one trauma stack, then stops so the second run
        // starts from saved state.
        String first = Game.run(folder, """
                join Steve
                book Steve
                /trauma add 1
                stop
                """);
        assertHas(first, "[book] Field Notes: The Wrong Vanilla by The Director, 11 pages");
        // The recipe page is matched character for character, spacing included.
        assertHas(first, "[book page 8] ENTRY 08  |  FORMULA: SANITY PILLS /  / Sugar + Glow Berries + Glass Bottle. / Result: 1x Sanity Pills.");
        assertHas(first, "[chat Steve] Your mind is now linked to everyone else in this world.");

        String again = Game.run(folder, """
                join Steve
                inv Steve
                status Steve
                """);
        assertHas(again, "[chat Steve] === The Hivemind Awakes Again ===");
        assertHas(again, "[chat Steve] Open your inventory. Keep your exits clear.");
        assertLacks(again, "A notebook has been left");
        // The second run prints no inventory lines at all, so the book is not handed out again.
        assertLacks(again, "[inv Steve]");
        // The stack added before stop still costs two hearts after the restart.
        assertHas(again, "health 16.0/16.0");
    }

    @Test
    void job12WakingInTheMorningRestoresSanityOnceADay() throws Exception {
        // Two players share sanity. Steve sleeps twice at time 1000, once at 14000, then Alex
        // sleeps at 25000, a day after 1000.
        String out = Game.run("""
                join Steve
                join Alex
                /sanity 50
                time 1000
                sleep Steve
                sleep Steve
                tick 1
                render morning.png
                time 14000
                sleep Steve
                time 25000
                sleep Alex
                """);
        // Two messages each: one for the morning at 1000 (the second sleep that day adds nothing)
        // and one for Alex's sleep at 25000. Each morning message reaches both players.
        assertEquals(2, Game.count(out, "[actionbar Steve] The morning light clears the hivemind..."));
        assertEquals(2, Game.count(out, "[actionbar Alex] The morning light clears the hivemind..."));
        // The one render comes after the first morning and reads 80, so one restore adds 30 to the
        // 50 set before.
        assertEquals(List.of(80), Game.hud(out));
        // Sleeping at 14000 gives this line instead of the morning one.
        assertHas(out, "[actionbar Steve] The darkness is still waiting for you...");
    }

    @Test
    void job14SanityCommandSetsClampsAndRefuses() throws Exception {
        String out = Game.run("""
                join Steve
                screen none
                /sanity 20
                tick 1
                render a.png
                /sanity 150
                /trauma set 1
                /sanity 90
                tick 1
                render b.png
                join Alex
                chat Alex /sanity 5
                """);
        assertHas(out, "[chat Steve] Sanity set to: 20.0%");
        // Only an operator (the host) may set the shared sanity.
        assertHas(out, "[chat Alex] Unknown or incomplete command");
        assertLacks(out, "Sanity set to: 5.0%");
        // 150 fails the argument bound of 100 before the command body runs.
        assertHas(out, "[chat Steve] Float must not be more than 100.0, found 150.0");
        // After /trauma set 1 the cap is 75, so /sanity 90 shows as 75 on the second render: set
        // values are clamped to the cap.
        assertEquals(List.of(20, 75), Game.hud(out));
    }

    @Test
    void job15TraumaCommands() throws Exception {
        String out = Game.run("""
                join Steve
                /trauma info
                /trauma add 2
                /trauma set 3
                /trauma info
                /trauma cure
                /trauma set 0
                /trauma cure
                /trauma add 0
                /trauma set 21
                join Alex
                chat Alex /trauma info
                chat Alex /trauma add 2
                """);
        assertHas(out, "[chat Steve] Trauma stacks: 0 | Max sanity cap: 100%");
        assertHas(out, "[chat Steve] Added trauma stacks. Now: 2");
        assertHas(out, "[chat Steve] Set trauma stacks to: 3");
        // Three stacks give 25%: 100 - 3 x 25.
        assertHas(out, "[chat Steve] Trauma stacks: 3 | Max sanity cap: 25%");
        assertHas(out, "[chat Steve] Cured one trauma stack.");
        // The second cure runs after set 0, so there is nothing left to remove.
        assertHas(out, "[chat Steve] No trauma stacks to cure.");
        // Set 0 was accepted while add 0 is refused, so add and set carry different lower bounds.
        assertHas(out, "[chat Steve] Integer must not be less than 1, found 0");
        assertHas(out, "[chat Steve] Integer must not be more than 20, found 21");
        // Anyone may read their stacks; only an operator may change them.
        assertHas(out, "[chat Alex] Trauma stacks: 0 | Max sanity cap: 100%");
        assertLacks(out, "[chat Alex] Added trauma stacks.");
    }

    @Test
    void job16EveryScareTypeDoesItsEvent() throws Exception {
        // Thirty-one scare types, each forced once from Steve in a single run. Then come an
        // unknown type, a status, and Alex trying /scare drop.
        List<String> types = List.of("drop", "yeet", "tool", "shatter", "jumpscare", "shuffle", "creeper", "footsteps", "snap", "ambush",
                "chat", "ruiner", "drown", "slip", "fire", "sniper", "paralysis", "gravity", "buried", "crash", "phantom", "passive",
                "stalker", "trinity", "phantomfootsteps", "doppelganger", "rot", "daylight", "schizo", "fixedarea", "heart");
        // Stone, bread, a selected slot and a zombie are in place before any scare runs.
        StringBuilder script = new StringBuilder("join Steve\nscreen none\ngive Steve minecraft:stone 64\ngive Steve minecraft:bread 5\n"
                + "slot Steve 1\nspawn minecraft:zombie 3 64 3\n");
        for (String type : types) script.append("/scare ").append(type).append('\n');
        // All scares share one run, so status at the end sees their combined effect on Steve.
        String out = Game.run(script + "/scare nonsense\nstatus Steve\njoin Alex\nchat Alex /scare drop\n");
        for (String type : types) assertHas(out, "[chat Steve] Forced scare event: " + type);
        assertHas(out, "[chat Steve] Invalid scare type!");
        assertLacks(out, "Forced scare event: nonsense");
        assertLacks(out, "[chat Alex] Forced scare event");
        assertHas(out, "[sound Steve] minecraft:entity.creeper.primed volume 1.00 pitch 0.50");
        assertHas(out, "[entity] + item");
        assertHas(out, "[chat Steve] Internal Exception: java.net.SocketException: Connection reset");
        assertHas(out, "[sound Steve] minecraft:music_disc.13");
        assertHas(out, "[entity] + zombie");
        assertHas(out, "health 1.0/20.0");
        // No scare may throw; job 17 shows a thrown exception is printed with this tag.
        assertLacks(out, "[console]");
    }

    @Test
    void job17SanityPillsRestoreSanityAndRepairTheBody() throws Exception {
        // Two pills: the first at sanity 30, the second after a death and /sanity 50, then a third
        // eat with none left.
        String out = Game.run("""
                join Steve
                screen none
                give Steve pelnelix:sanity_pills 2
                slot Steve 1
                /sanity 30
                eat Steve
                tick 1
                render a.png
                die Steve
                /sanity 50
                eat Steve
                status Steve
                tick 1
                render b.png
                inv Steve
                eat Steve
                """);
        // The first pill takes sanity from 30 to 70, the first HUD reading.
        assertHas(out, "[actionbar Steve] Your mind feels a little clearer...");
        assertHas(out, "[sound Steve] minecraft:entity.warden.heartbeat volume 1.00 pitch 0.50");
        assertHas(out, "[actionbar Steve] Your mind and body are repairing...");
        // The death set max health to 16 (job 10), and the second pill lifts it to 18, one heart
        // back.
        assertHas(out, "health 18.0/18.0");
        // +40 from 50 stops at the cap of 75 left by the death.
        assertEquals(List.of(70, 75), Game.hud(out));
        assertLacks(out, "[inv Steve] 1*");
        // The third eat finds nothing to eat, and the console prints the thrown exception.
        assertHas(out, "[console] java.lang.IllegalStateException: Steve cannot eat that now");
    }

    @Test
    void job18TraumaMedicineCuresOneStack() throws Exception {
        // The first dose is taken with no stacks; the second comes after one stack is added.
        String out = Game.run("""
                join Steve
                screen none
                give Steve pelnelix:trauma_medicine 2
                slot Steve 1
                eat Steve
                /trauma add 1
                eat Steve
                status Steve
                """);
        assertHas(out, "[actionbar Steve] The medicine has nothing to mend.");
        assertHas(out, "[actionbar Steve] A fracture in your mind closes. Trauma stacks: 0 | Max sanity cap: 100%");
        // Curing the stack restores max health to 20 but not current health, which stays at the 16
        // the stack left.
        assertHas(out, "health 16.0/20.0");
    }

    @Test
    void job19SanityTraumaAndIntroFlagsSurviveARestart() throws Exception {
        Path folder = Game.folder();
        // The shared state lives with the overworld, whichever dimension it is changed from.
        Game.run(folder, """
                join Steve
                dim Steve minecraft:the_nether
                /sanity 42
                /trauma set 2
                stop
                """);
        // The second run reads the saved values, then changes trauma from both dimensions.
        String out = Game.run(folder, """
                join Steve
                screen none
                tick 1
                render a.png
                /trauma info
                /trauma set 0
                dim Steve minecraft:the_nether
                /trauma add 1
                """);
        assertEquals(List.of(42), Game.hud(out));
        // Two stacks give 50%, the same 25-per-stack step as in job 15.
        assertHas(out, "[chat Steve] Trauma stacks: 2 | Max sanity cap: 50%");
        // Set to 0 in the overworld, then add 1 from the Nether reads 1, so both dimensions change
        // the same count.
        assertHas(out, "[chat Steve] Added trauma stacks. Now: 1");
        assertHas(out, "[chat Steve] === The Hivemind Awakes Again ===");
    }
}
