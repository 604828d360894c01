// Stand-in for Minecraft's ServerPlayerEntity (class_3222).
package net.minecraft;

import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);
    boolean disconnected;

    public class_3222(class_3218 world, String name) {
        super(world, name);
        method_5808(0.5, 64, 0.5, 0, 0);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        method_48105(world, x, y, z, Set.of(), yaw, pitch);
    }

    public boolean method_14239() {
        return disconnected;
    }

    public boolean method_37413(boolean entireStack) {
        class_1661 inventory = method_31548();
        class_1799 held = inventory.method_5438(inventory.field_7545);
        if (held.method_7960()) return false;
        class_1799 dropped = entireStack ? inventory.method_5441(inventory.field_7545) : held.split(1);
        method_7329(dropped, false, true);
        return true;
    }

    /** The death message goes to every player; the body stays until the respawn. */
    @Override
    void onDeath(class_1282 source) {
        MinecraftServer server = method_5682();
        server.method_3760().method_43514(damageTracker.method_5548(), false);
        if (source.attacker != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(method_51469(), source.attacker, this);
        }
    }

    /** As the Respawn button does: back at the spawn with full health and food, effects gone. */
    public void respawn() {
        health = method_6063();
        effects.clear();
        method_20803(0);
        method_7344().method_7580(20);
        method_18800(0, 0, 0);
        method_14251(method_5682().method_30002(), 0.5, 64, 0.5, 0, 0);
        System.out.println("[respawn " + name + "]");
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(this, this, false);
    }

    boolean isLocal() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && client.field_1724.serverPlayer == this;
    }

    /** A sound sent to this player: the local client plays it when the packet arrives, others are only reported. */
    void hearSound(class_2960 id, class_3419 category, double x, double y, double z, float volume, float pitch) {
        if (isLocal()) {
            class_310 client = class_310.method_1551();
            client.method_18858(() -> client.play(id, category, volume, pitch));
        } else {
            System.out.printf("[sound %s] %s volume %.2f pitch %.2f%n", name, id, Math.min(1, volume), pitch);
        }
    }
}
