/*
 * Starts one console run on a fresh folder and moves from the title screen to a joined player. It
 * sets sanity 40, renders a title image and a game frame, then stops. The checks cover the
 * start-up banners, the notebook message, the HUD label and value, the absence of mixin errors and
 * console exceptions, and one title pixel.
 */
package com.pelnelix;

import static com.pelnelix.Game.assertHas;
import static com.pelnelix.Game.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void consoleRunsTheModWithItsMixinsWoven() throws Exception {
        Path folder = Game.folder();
        String out = Game.run(folder, """
                screen title
                render title.png
                join Steve
                tick 40
                /sanity 40
                tick 20
                render frame.png
                stop
                """);
        assertHas(out, ">>> VANILLA BUT WRONG ENGINE STARTING! <<<");
        assertHas(out, ">>> VANILLA BUT WRONG VISUALS STARTING! <<<");
        assertHas(out, "[chat Steve] [The Director] A notebook has been left in your hand.");
        assertHas(out, "[chat Steve] Sanity set to: 40.0%");
        assertHas(out, "[text] 16 14 SANITY");
        // title.png is rendered before the join and adds no reading, so the one value is
        // frame.png's 40.
        assertEquals(List.of(40), Game.hud(out));
        assertLacks(out, "mixin/ERROR");
        assertLacks(out, "[console]");
        // The title screen's crest strip comes from LowSanityGuiMixin; the bare menu backdrop is 0x1E1A17.
        BufferedImage title = Game.image(folder.resolve("title.png"));
        // Masking with 0xFFFFFF drops the alpha byte so only RGB is compared.
        assertNotEquals(0x1E1A17, title.getRGB(200, 5) & 0xFFFFFF);
        assertHas(out, "[game] saved and stopped");
    }
}
