// Stand-in for Minecraft's MinecraftClient (class_310): the local client of the single-player game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

/**
 * Each tick() runs the queued tasks, then syncs the player and fires the end-of-tick event, and
 * screens, sounds and HUD drawing are logged to standard output. A rendered frame here holds only
 * a flat background, the hotbar, the HUD and the open screen, with no world drawn.
 */
public class class_310 implements Executor {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    private final class_757 gameRenderer = new class_757();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    /** Streamed sounds still playing, until they are stopped. */
    private final List<class_1102> playing = new ArrayList<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        // The old screen gets no removed() call and a null screen stays null, while Minecraft
        // closes the old screen and may open the title or death screen instead.
        field_1755 = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
        System.out.println("[screen] " + (screen == null ? "none" : screen.field_22785.getString()));
    }

    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void connect(class_3222 player) {
        field_1687 = new class_638(player);
        field_1724 = new class_746(field_1687, player);
        field_1755 = null;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), new PacketSender() {
        }, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        field_1724 = null;
        field_1687 = null;
        field_1765 = null;
        playing.clear();
    }

    public void tick() {
        runTasks();
        if (field_1724 == null) return;
        field_1724.sync();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Plays as the sound system would: volume and pitch asked for once, at the start, clamped to 0..1 and 0.5..2. */
    void play(class_2960 id, class_3419 category, float volume, float pitch) {
        if (field_1724 == null) return;
        class_1102 sound = new class_1102(id, category, volume, pitch) {
        };
        System.out.printf("[sound %s] %s volume %.2f pitch %.2f%n", field_1724.name, id, class_3532.method_15363(sound.method_4781(), 0.0f, 1.0f),
                class_3532.method_15363(sound.method_4782(), 0.5f, 2.0f));
        // Only streamed sounds are kept, so stopsound here can end only those, and every other
        // sound counts as finished at once.
        if (streamed(id)) playing.add(sound);
    }

    void stopSounds(class_3419 category, class_2960 id) {
        playing.removeIf(sound -> {
            boolean match = (category == null || sound.category == category) && (id == null || sound.id.equals(id));
            if (match) System.out.println("[sound " + field_1724.name + "] stopped " + sound.id);
            return match;
        });
    }

    /** Long tracks are marked "stream" in their namespace's sounds.json and play until stopped. */
    private static boolean streamed(class_2960 id) {
        JsonObject sounds = class_1792.asset(id.namespace(), "sounds.json");
        if (!sounds.has(id.path())) return false;
        for (JsonElement entry : sounds.getAsJsonObject(id.path()).getAsJsonArray("sounds")) {
            if (entry.isJsonObject() && entry.getAsJsonObject().has("stream") && entry.getAsJsonObject().get("stream").getAsBoolean()) return true;
        }
        return false;
    }

    /** Draws one frame: in game the hotbar and the HUD, then the open screen. */
    public void render(Path file) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(this, image);
        context.method_25294(0, 0, WIDTH, HEIGHT, field_1687 != null ? 0xFF7BA4D9 : 0xFF1E1A17);
        if (field_1724 != null) {
            for (int slot = 0; slot < 9; slot++) {
                context.drawItem(field_1724.method_31548().method_5438(slot), WIDTH / 2 - 88 + slot * 20, HEIGHT - 19);
            }
            HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() {
            });
        }
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 0.0f);
        ImageIO.write(image, "png", file.toFile());
        System.out.println("[render] " + file + (field_1687 == null ? "" : String.format(" fov %.2f", gameRenderer.method_3196(new class_4184(), 0.0f, true))));
        context.drawn.forEach(System.out::println);
    }
}
