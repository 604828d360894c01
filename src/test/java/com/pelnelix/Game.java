package com.pelnelix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Runs README's start (the stand-in game's console) in a JVM of its own and returns what it printed. */
final class Game {
    private static final String CLASS_PATH = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

    private Game() {
    }

    static Path folder() throws IOException {
        return Files.createTempDirectory("game");
    }

    static String run(String script, String... properties) throws Exception {
        return run(folder(), script, properties);
    }

    /** Properties are given as name=value; the worlds' random is seeded so runs repeat. */
    static String run(Path folder, String script, String... properties) throws Exception {
        Path file = folder.resolve("script.txt");
        Files.writeString(file, script);
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xmx512m", "-Dgame.seed=7"));
        for (String property : properties) command.add("-D" + property);
        command.addAll(List.of("-cp", CLASS_PATH, "launch.Main", folder.toString(), file.toString()));
        Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static void assertHas(String out, String expected) {
        assertTrue(out.contains(expected), () -> "missing \"" + expected + "\" in:\n" + out);
    }

    static void assertLacks(String out, String unexpected) {
        assertTrue(!out.contains(unexpected), () -> "unexpected \"" + unexpected + "\" in:\n" + out);
    }

    /** The sanity values the HUD panel showed, one a render. */
    static List<Integer> hud(String out) {
        List<Integer> values = new ArrayList<>();
        Matcher m = Pattern.compile("\\[text\\] \\d+ 14 (\\d+)%").matcher(out);
        while (m.find()) values.add(Integer.parseInt(m.group(1)));
        return values;
    }

    static int count(String out, String text) {
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    static BufferedImage image(Path file) throws IOException {
        return ImageIO.read(file.toFile());
    }

    /** The red channel of a pixel: the frames' backgrounds are light, overlays darken them. */
    static int red(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) >> 16) & 0xFF;
    }
}
