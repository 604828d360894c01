/*
 * Starts a chat-completions HTTP server in a child JVM, points a game run at it through the
 * pelnelix.director.url property, and checks both the Director's reply lines and the server's log.
 * The tests run one at a time because they share RUNNING, and the endpoint-down test destroys
 * every server in it.
 */
package com.pelnelix;

import static com.pelnelix.Game.assertHas;
import static com.pelnelix.Game.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.parallel.Execution;
import org.junit.jupiter.api.parallel.ExecutionMode;

/** Job 13: the Director answers chat, through the stand-in chat-completions server on this machine. */
@Execution(ExecutionMode.SAME_THREAD)
class DirectorChatTest {
    /**
     * Two players join, so the reply must reach both of them; the 40 ticks leave room for it, and
     * the closing /sanity 20 shows that the run kept going.
     */
    private static final String CHAT = """
            join Steve
            join Alex
            chat Steve hello director
            tick 40
            /sanity 20
            """;

    /**
     * Writes a key into the config before the game starts, so that the keyed path is taken.
     */
    private static Path keyed() throws Exception {
        Path folder = Game.folder();
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/pelnelix.properties"), "gemini_api_key=gsk_test\n");
        return folder;
    }

    /** Starts the stand-in server in a JVM of its own, logging to log; returns its port. */
    private static int server(Path log) throws Exception {
        // The child JVM gets the test class path and launches the server with the argument 0,
        // sending both of its output streams to log.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "launch.ChatCompletionsServer", "0")
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        RUNNING.add(process);
        while (!Files.readString(log).contains("\n")) Thread.sleep(50);
        // The polling above waits in 50 ms steps until the first line is complete, so the port is
        // never read from a partial line; the port is the text after that line's last colon.
        String listening = Files.readString(log).lines().findFirst().orElseThrow();
        return Integer.parseInt(listening.substring(listening.lastIndexOf(':') + 1));
    }

    private static final List<Process> RUNNING = new CopyOnWriteArrayList<>();

    @AfterAll
    static void stopServers() {
        RUNNING.forEach(Process::destroy);
    }

    private static long replies(String out) {
        // Director lines that mention the notebook are not counted as replies.
        return out.lines().filter(line -> line.contains("[The Director] ") && !line.contains("notebook")).count();
    }

    @Test
    void aKeyedDirectorAnswersThroughTheEndpoint() throws Exception {
        Path log = Files.createTempFile("chat", ".log");
        String out = Game.run(keyed(), CHAT, "pelnelix.director.url=http://127.0.0.1:" + server(log) + "/v1/chat/completions");
        assertHas(out, "[sound Alex] minecraft:block.sculk_sensor.clicking volume 1.00 pitch 0.50");
        assertHas(out, "[sound Steve] minecraft:block.sculk_sensor.clicking volume 1.00 pitch 0.50");
        assertHas(out, "[chat Steve] [The Director] i heard hello director.");
        assertHas(out, "[chat Alex] [The Director] i heard hello director.");
        // One chat line must cost exactly one request, even though the reply reaches two players.
        assertEquals(1, Game.count(Files.readString(log), "POST /v1/chat/completions -> 200"));
    }

    @Test
    void withoutAKeyAFixedLineAndNoRequest() throws Exception {
        Path log = Files.createTempFile("chat", ".log");
        String out = Game.run(CHAT, "pelnelix.director.url=http://127.0.0.1:" + server(log) + "/v1/chat/completions");
        // Without a key, each of the two players gets one fixed line.
        assertEquals(2, replies(out));
        assertLacks(out, "i heard");
        assertLacks(Files.readString(log), "POST");
    }

    @Test
    void withTheEndpointDownNothingIsBroadcastAndPlayGoesOn() throws Exception {
        int port = server(Files.createTempFile("chat", ".log"));
        // The server is destroyed before the game runs, so nothing is listening on its port.
        RUNNING.forEach(Process::destroy);
        String out = Game.run(keyed(), CHAT, "pelnelix.director.url=http://127.0.0.1:" + port + "/v1/chat/completions");
        assertEquals(0, replies(out));
        // The later command is still answered.
        assertHas(out, "[chat Steve] Sanity set to: 20.0%");
    }
}
