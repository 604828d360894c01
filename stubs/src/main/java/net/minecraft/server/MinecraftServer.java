// Stand-in for Minecraft's MinecraftServer: the integrated server of the single-player game.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

/**
 * Ticks its three worlds on the caller's thread, unlike the game's integrated server, which has
 * its own thread.
 */
public class MinecraftServer implements Executor {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private int ticks;

    public MinecraftServer(Path worldDirectory) {
        worlds.put(class_1937.OVERWORLD, new class_3218(this, class_1937.OVERWORLD, worldDirectory));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, worldDirectory.resolve("DIM-1")));
        worlds.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, worldDirectory.resolve("DIM1")));
        commandManager = new class_2170();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.OVERWORLD);
    }

    public Collection<class_3218> getWorlds() {
        return worlds.values();
    }

    public int method_3780() {
        return ticks;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168(this, null, false, new class_243(0, 0, 0));
    }

    /** On the server thread the task runs now; from other threads it waits for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Only the world start and server end tick events fire here; the game also fires server
        // start and world end events.
        for (class_3218 world : worlds.values()) {
            ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(world);
            world.tickWorld();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void save() throws IOException {
        for (class_3218 world : worlds.values()) world.save();
    }
}
