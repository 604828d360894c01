// Stand-in for Minecraft's ServerCommandSource (class_2168).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    final MinecraftServer server;
    private final class_3222 player;
    private final boolean silent;
    final class_243 pos;

    public class_2168(MinecraftServer server, class_3222 player, boolean silent, class_243 pos) {
        this.server = server;
        this.player = player;
        this.silent = silent;
        this.pos = pos;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    /** The console and the host of this single-player world (cheats on) are operators; other players are not. */
    public boolean method_9259(int level) {
        // The requested level is never checked here, unlike Minecraft, which compares it with the
        // source's own permission level.
        class_746 local = class_310.method_1551().field_1724;
        return player == null || local != null && local.serverPlayer == player;
    }

    public class_2168 method_9217() {
        return new class_2168(server, player, true, pos);
    }

    void send(class_2561 message) {
        if (silent) return;
        if (player != null) player.method_7353(message, false);
        else System.out.println("[server] " + class_124.strip(message.getString()));
    }
}
