// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 stateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path directory) {
        super(key, false);
        this.server = server;
        this.stateManager = new class_26(directory.resolve("data"));
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /**
     * Prints the particle and returns count, while the game sends it to nearby players and returns
     * how many it was sent to.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf("[particles] %s x%d at %.1f %.1f %.1f%n", ((class_2400) particle).id, count, x, y, z);
        return count;
    }

    public class_26 method_17983() {
        return stateManager;
    }

    @Override
    public List<class_3222> method_18456() {
        return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    public void save() throws java.io.IOException {
        stateManager.save();
    }

    public void tickWorld() {
        tick();
    }
}
