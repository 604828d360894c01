/*
 * Drives the client side of the mod through console scripts, each run by Game.run in a fresh JVM
 * and temp folder, and then checks what came back. Text checks split the output on "[render] ", so
 * that element n holds the lines printed from the n-th render up to the next one, and they match
 * drawn text by its coordinates. Image checks read the PNGs a render wrote into the folder and
 * compare the red channel at chosen pixels against SKY_RED or against another frame. Sounds,
 * screens, items and the field of view are checked as the tagged lines the console prints, and
 * positions collects every spot a button label was drawn at.
 */
package com.pelnelix;

import static com.pelnelix.Game.assertHas;
import static com.pelnelix.Game.assertLacks;
import static com.pelnelix.Game.red;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 27-39, seen through the console's renders (PNG and listed texts), sounds, screens and field of view. */
class ClientJobsTest {
    /** The in-game background's red is 0x7B; full-screen overlays darken it. */
    private static final int SKY_RED = 0x7B;

    @Test
    void job27HudPanelShowsStateLossMultiplierAndCause() throws Exception {
        // Sanity 60 is set after 220 ticks, so the first render catches a fresh drop; light 0 then
        // runs for 21 ticks, so the second render sees the loss in the dark.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                /sanity 60
                tick 1
                render drop.png
                light 0
                tick 21
                render dark.png
                """);
        // Element 0 is everything printed before the first render, so frames[1] is the frame of
        // drop.png and frames[2] is the frame of dark.png.
        String[] frames = out.split("\\[render\\] ");
        // A big drop shakes the panel a pixel, so these are matched without their x.
        assertHas(frames[1], " 14 SANITY");
        // No death has happened in this run, so trauma reads x0.
        assertHas(frames[1], "Trauma x0 | Cap");
        assertHas(frames[1], " 14 60%");
        assertHas(frames[1], " 40 Uneasy");
        // The loss percentage sits on the same row, y 40, as the state name.
        assertHas(frames[1], " 40 -36%");
        // In the dark frame the x is matched exactly, so this frame must be drawn unshaken; the
        // multiplier reads x5.00 and the cause reads darkness.
        assertHas(frames[2], "[text] 148 40 -x5.00");
        assertHas(frames[2], "[text] 80 40 [darkness]");
    }

    @Test
    void job28BlinksAndTheVignetteDarkenTheFrame() throws Exception {
        Path folder = Game.folder();
        Game.run(folder, """
                join Steve
                screen none
                tick 45
                render blink.png
                /sanity 20
                tick 12
                render vignette.png
                """);
        // An ambient loss every tick brings each blink within 45 ticks; it is capped at alpha 183.
        BufferedImage blink = Game.image(folder.resolve("blink.png"));
        // 0x7B is 123, and an overlay of alpha 183 keeps (255 - 183) / 255 of it: 123 * 72 / 255 =
        // 8856 / 255, which integer division makes 34, so the check accepts 32 to 36.
        assertEquals(SKY_RED * (255 - 183) / 255, red(blink, 213, 120), 2);
        BufferedImage vignette = Game.image(folder.resolve("vignette.png"));
        // The vignette must pull the sampled point at least 11 below the sky's red.
        assertTrue(red(vignette, 213, 120) < SKY_RED - 10);
        // It must also leave the edge pixel at x 5 at least 6 darker than that point.
        assertTrue(red(vignette, 5, 120) < red(vignette, 213, 120) - 5);
    }

    /**
     * The flash is rendered 1, 9 and 19 ticks after the scare: alpha 0.49, then 0.75, then no
     * texture at all.
     */
    @Test
    void job29JumpscareFlashesTheTextureAndPulsesOnce() throws Exception {
        // Inside the frozen band (5, 10], where the drain stops but the flash still fades.
        String out = Game.run("""
                join Steve
                screen none
                /sanity 8
                tick 5
                /scare jumpscare
                tick 1
                render a.png
                tick 8
                render b.png
                tick 10
                render c.png
                """);
        String[] frames = out.split("\\[render\\] ");
        assertHas(frames[1], "[texture] pelnelix:textures/gui/jumpscare.png alpha 0.49");
        assertHas(frames[2], "[texture] pelnelix:textures/gui/jumpscare.png alpha 0.75");
        assertLacks(frames[3], "jumpscare.png");
        // The emerge sound is the pulse, and it must play exactly once across all 19 ticks.
        assertEquals(1, Game.count(out, "[sound Steve] minecraft:entity.warden.emerge volume 1.00 pitch 0.50"));
    }

    @Test
    void job30StaringAtAMobTriggersAGazeBlink() throws Exception {
        Path folder = Game.folder();
        // The zombie at z -5 stands behind the stone wall filled at z -3, and the one at z 5
        // stands in the open; walled.png follows look 3 and 64 ticks, and before.png follows look
        // 4 and 55 ticks.
        String out = Game.run(folder, """
                join Steve
                screen none
                tick 5
                /sanity 30
                spawn minecraft:zombie 0.5 64 -5
                spawn minecraft:zombie 0.5 64 5
                fill -2 63 -3 2 66 -3 minecraft:stone
                look 3
                tick 64
                render walled.png
                look 4
                tick 55
                render before.png
                tick 9
                render after.png
                """);
        assertLacks(out, "[console]");
        int walled = red(Game.image(folder.resolve("walled.png")), 213, 120);
        int before = red(Game.image(folder.resolve("before.png")), 213, 120);
        int after = red(Game.image(folder.resolve("after.png")), 213, 120);
        // Looking for 64 ticks toward the walled mob must not change the pixel by more than 5 from
        // the in-sight frame, so the wall blocks the gaze.
        assertTrue(Math.abs(walled - before) <= 5, walled + " behind the wall, " + before + " in sight");
        // Nine more ticks, 64 in sight in total, must darken the pixel by at least 16, so the gaze
        // blink lands between 55 and 64 ticks of staring.
        assertTrue(after < before - 15, before + " -> " + after);
    }

    @Test
    void job31DirectorAiScreenStoresRemovesSkipsAndOpensTheKeyPage() throws Exception {
        Path folder = Game.folder();
        // Each opening of the screen is answered with a different button: Save & Close, Remove
        // Key, Skip for Now, then the key-page button; after leaving, the screen is opened once
        // more from the title screen.
        String out = Game.run(folder, """
                join Steve
                render screen.png
                type gsk_typed
                click Save & Close
                /director config
                render saved.png
                click Remove Key
                /director config
                click Skip for Now
                /director config
                click Get Free Key (console.groq.com)
                leave Steve
                screen title
                click Director AI
                """);
        assertHas(out, "[text] 150 15 Director AI Configuration");
        assertHas(out, "[text] 80 35 The Director requires a free Groq API key to speak.");
        // Opened on join, by /director config three times, and from the title screen's button.
        assertEquals(5, Game.count(out, "[screen] Director AI Configuration"));
        // Both Save & Close and Remove Key write the config, which gives two saves.
        assertEquals(2, Game.count(out, "[PelneLix] Saved API key to config."));
        // Three closings are expected, from Save & Close, Remove Key and Skip for Now.
        assertEquals(3, Game.count(out, "[screen] none"));
        // The saved key is loaded back into the field when the screen opens again.
        assertHas(out.split("\\[render\\] ")[2], " 76 gsk_typed");
        // The key-page button hands the page to the OS instead of opening a game screen.
        assertHas(out, "[os] open https://console.groq.com/keys");
        // After Remove Key, the file holds the placeholder value again rather than gsk_typed.
        assertHas(Files.readString(folder.resolve("config/pelnelix.properties")), "gemini_api_key=INSERT_YOUR_GROQ_KEY_HERE");
        // Searching from the echoed "> click Director AI" proves that the last opening follows the
        // title screen's button; indexOf gives -1 when the line is absent, which fails the > 0
        // check.
        assertTrue(out.indexOf("[screen] Director AI Configuration", out.indexOf("> click Director AI")) > 0, out);
    }

    @Test
    void job32HudStartsAgainFrom100AfterRejoining() throws Exception {
        // Sanity sits at 40 for 50 ticks before the first render, so row 40 shows no drop; after
        // leave and join the panel starts again from 100, so one tick later it shows a -54% drop.
        String out = Game.run("""
                join Steve
                screen none
                tick 1
                /sanity 40
                tick 50
                render settled.png
                leave Steve
                join Steve
                screen none
                tick 1
                render rejoined.png
                """);
        String[] frames = out.split("\\[render\\] ");
        assertLacks(frames[1], " 40 -");
        assertHas(frames[2], " 40 -54%");
    }

    @Test
    void job33SoundsWarpUnderTheMarkerAndTheTrackStartsByItsTimer() throws Exception {
        // The track is first played by hand while the music timer is still 0; /sanity 12 then has
        // the mod start its own copy two ticks later.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                /playsound pelnelix:distorted_sweden master Steve ~ ~ ~ 1 1
                /sanity 12
                tick 2
                hurt Steve magic 1
                tick 1
                """);
        // With the music timer at 0 the track starts silent; the mod's own start sets the timer first.
        assertHas(out, "[sound Steve] pelnelix:distorted_sweden volume 0.00 pitch 1.00");
        // Under the amplifier-69 effect the track keeps its pitch while other sounds play lower.
        assertHas(out, "[sound Steve] pelnelix:distorted_sweden volume 1.00 pitch 1.00");
        // The pitch is captured as one digit, a point and two digits, e.g. 1.27, and it must stay
        // below 1.45.
        Matcher heartbeat = Pattern.compile("\\[sound Steve\\] minecraft:entity.warden.heartbeat volume 1.00 pitch (\\d\\.\\d\\d)").matcher(out);
        assertTrue(heartbeat.find(), out);
        assertTrue(Float.parseFloat(heartbeat.group(1)) < 1.45f, out);
    }

    @Test
    void job34ButtonsVibrateInMenusAndAtLowSanity() throws Exception {
        // 50 renders a tick apart span 2.5 s, so more than two of the 110 ms jolt slots fall among them.
        String renders = "render f.png\ntick 1\n".repeat(50);
        // The script is 50 renders on the title screen, then one render at sanity 80 on the pause
        // screen (calm.png), then 50 more renders on the pause screen at sanity 40.
        String out = Game.run("screen title\n" + renders + "join Steve\nscreen none\n/sanity 80\nscreen pause\nrender calm.png\n/sanity 40\n" + renders);
        // Layouts: "Director AI" at (22, 16) and "Back to Game" at (181, 90).
        List<int[]> title = positions(out, "Director AI");
        List<int[]> pause = positions(out, "Back to Game");
        // This gives 50 title positions and 1 + 50 = 51 pause positions.
        assertEquals(50, title.size());
        assertEquals(51, pause.size());
        // The shake moves: the title's buttons take several distinct positions.
        assertTrue(title.stream().map(p -> p[0] + "," + p[1]).distinct().count() >= 5, out);
        // Every title position must stay within 6 in x and 5 in y of the (22, 16) layout.
        assertTrue(title.stream().allMatch(p -> Math.abs(p[0] - 22) <= 6 && Math.abs(p[1] - 16) <= 5), out);
        // At sanity 80 the pause screen is drawn still, at exactly (181, 90).
        assertEquals(181, pause.get(0)[0]);
        assertEquals(90, pause.get(0)[1]);
        // At least one of the 50 low-sanity renders must move the button.
        assertTrue(pause.subList(1, 51).stream().anyMatch(p -> p[0] != 181 || p[1] != 90), out);
        assertTrue(pause.stream().allMatch(p -> Math.abs(p[0] - 181) <= 6 && Math.abs(p[1] - 90) <= 5), out);
    }

    /**
     * Returns the x and y of every [text] line whose text is exactly label, in output order.
     */
    private static List<int[]> positions(String out, String label) {
        List<int[]> found = new ArrayList<>();
        // The trailing newline makes the label end the line, so "Director AI" does not also match
        // "Director AI Configuration"; the coordinates may be negative.
        Matcher m = Pattern.compile("\\[text\\] (-?\\d+) (-?\\d+) " + Pattern.quote(label) + "\n").matcher(out);
        while (m.find()) found.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        return found;
    }

    @Test
    void job35UndergroundAtLowSanityNarrowsTheFieldOfView() throws Exception {
        // Both renders follow 220 ticks with food at 19; the second one comes after a teleport to
        // y 40, the sky turned off and sanity 18.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                tick 220
                render normal.png
                tp Steve 0.5 40 0.5
                sky no
                /sanity 18
                tick 2
                render narrow.png
                """);
        assertHas(out, "normal.png fov 70.00");
        Matcher fov = Pattern.compile("narrow.png fov (\\d+\\.\\d+)").matcher(out);
        assertTrue(fov.find(), out);
        // The narrowing is measured from 70 and must be 3 to 10 degrees; for example, fov 64.50
        // gives 5.5.
        double narrowed = 70.0 - Double.parseDouble(fov.group(1));
        assertTrue(narrowed >= 3.0 && narrowed <= 10.0, out);
    }

    @Test
    void job36RotDrawsFoodAsRottenFleshKeepingCounts() throws Exception {
        // /scare rot runs one tick before the render, with three cooked beef and a diamond sword
        // in the inventory.
        String out = Game.run("""
                join Steve
                screen none
                give Steve minecraft:cooked_beef 3
                give Steve minecraft:diamond_sword
                /scare rot
                tick 1
                render rot.png
                """);
        // The beef keeps its count of 3 but is drawn as rotten flesh.
        assertHas(out, "[item] minecraft:rotten_flesh x3");
        assertHas(out, "[item] minecraft:diamond_sword x1");
        // The book from join and the sword are not food, so they keep their own look.
        assertHas(out, "[item] minecraft:written_book x1");
        assertLacks(out, "[item] minecraft:cooked_beef");
    }

    @Test
    void job37MenusGetHazeWhispersAndMovingLetters() throws Exception {
        Path folder = Game.folder();
        // Five renders follow /sanity 20: the pause screen, the inventory, and the book three
        // times, 13 ticks apart; calm.png comes before all of them.
        String out = Game.run(folder, """
                join Steve
                food Steve 19
                tick 220
                screen pause
                render calm.png
                /sanity 20
                tick 1
                render pause.png
                screen inventory
                render inventory.png
                screen book
                render book1.png
                tick 13
                render book2.png
                tick 13
                render book3.png
                """);
        // The haze must lower the red at (300, 200) by more than 20 compared with the calm pause
        // frame.
        assertTrue(red(Game.image(folder.resolve("pause.png")), 300, 200) < red(Game.image(folder.resolve("calm.png")), 300, 200) - 20);
        String[] frames = out.split("\\[render\\] ");
        // The calm frame draws nothing at (10, 226), where the whispers appear.
        assertLacks(frames[1], "[text] 10 226 ");
        Pattern whisper = Pattern.compile("\\[text\\] 10 226 (do not trust this room|close the menu and run|it is still moving behind you|your cursor is shaking for a reason)");
        // Each of frames 2 to 6 must hold one of the four whisper lines.
        for (int frame = 2; frame <= 6; frame++) assertTrue(whisper.matcher(frames[frame]).find(), frames[frame]);
        assertHas(out, "[text] 18 214 letters move when you are watched");
    }

    @Test
    void job38ItemNamesTurnWrongBelow65() throws Exception {
        // The inventory is listed once at full sanity and then 2, 10 and 18 ticks after /sanity
        // 15, so at least one low-sanity listing falls on a frame that shows the mapped name.
        String out = Game.run("""
                join Steve
                screen none
                food Steve 19
                give Steve minecraft:diamond_sword
                give Steve minecraft:torch 5
                tick 220
                inv Steve
                /sanity 15
                tick 2
                inv Steve
                tick 8
                inv Steve
                tick 8
                inv Steve
                """);
        // Slot 0 holds the book from join, so the sword is listed at 1 and the torches at 2, both
        // with their true names at full sanity.
        assertHas(out, "[inv Steve] 1 Diamond Sword x1");
        assertHas(out, "[inv Steve] 2 Torch x5");
        // In the frames that hold the mapped name, every corruption mode keeps these words.
        assertTrue(Pattern.compile("\\[inv Steve\\] 1 .*Weapon").matcher(out).find(), out);
        assertTrue(Pattern.compile("\\[inv Steve\\] 2 .*soon").matcher(out).find(), out);
    }

    @Test
    void job39OnlyASanityDeathGetsTheShatteredMessage() throws Exception {
        // The first death happens at the starting sanity, and the second right after /sanity 0.
        String out = Game.run("""
                join Steve
                die Steve
                /sanity 0
                die Steve
                """);
        // Each message appears exactly once, so the sanity death shows only the shattered line and
        // not the plain one.
        assertEquals(1, Game.count(out, "[chat Steve] Steve died"));
        assertEquals(1, Game.count(out, "[chat Steve] Steve's mind finally shattered."));
    }
}
