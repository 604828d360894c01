// Stand-in for Minecraft's World (class_1937): blocks, entities, time, weather, light, sky and biome.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Blocks live in a map keyed by position, where a missing entry reads as air, and entities live in
 * one list that tick() walks through a copy of. Unlike Minecraft, light, sky visibility, biome and
 * chunk loading ignore the position they are asked about.
 */
public abstract class class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.of("dimension", "overworld");
    public static final class_5321<class_1937> field_25180 = class_5321.of("dimension", "the_nether");
    public static final class_5321<class_1937> field_25181 = class_5321.of("dimension", "the_end");
    public final class_5819 field_9229 = class_5819.create(Long.getLong("game.seed", System.nanoTime()));
    final class_8109 damageSources = new class_8109();
    private final class_5321<class_1937> key;
    private final boolean client;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    public int light = 15;
    public boolean skyVisible = true;
    public boolean raining;
    public class_6880<class_1959> biome = biome("minecraft:plains");
    public long time;
    public long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean client) {
        this.key = key;
        this.client = client;
    }

    public static class_6880<class_1959> biome(String id) {
        return new class_6880.class_6883<>(class_5321.of("worldgen/biome", id), new class_1959());
    }

    public boolean method_8608() {
        return client;
    }

    public MinecraftServer method_8503() {
        // Always null in this stub, even where Minecraft's server world returns its server.
        return null;
    }

    public class_5819 method_8409() {
        return field_9229;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** Sent to every player in range but the one excepted; louder sounds carry further. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0f, volume);
        for (class_1657 player : method_18456()) {
            if (player != except && player instanceof class_3222 p && p.method_19538().method_1025(new class_243(x, y, z)) < range * range) {
                p.hearSound(sound.id, category, x, y, z, volume, pitch);
            }
        }
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    /** A change the game makes is seen by the players. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        place(pos, state);
        System.out.println("[block] " + pos + " " + state);
        return true;
    }

    public void place(class_2338 pos, class_2680 state) {
        if (state.method_26204() == class_2246.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26204() == class_2246.AIR) return false;
        place(pos, class_2246.AIR.method_9564());
        System.out.println("[block] " + pos + " " + state.method_26204().id + " broken");
        // The drop is the item registered under the block's own id, if there is one, not a stack
        // chosen by a loot table as in Minecraft.
        class_1792 item = class_7923.field_41178.get(state.method_26204().id);
        if (drop && item != null) {
            method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(item)));
        }
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        if (!(entity instanceof class_1657)) {
            System.out.printf("[entity] + %s %d at %.1f %.1f %.1f%n", entity.type, entity.method_5628(), entity.x, entity.y, entity.z);
        }
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && box.intersects(entity.method_5829()) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {
        return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
    }

    public int method_22339(class_2338 pos) {
        return light;
    }

    public boolean method_8311(class_2338 pos) {
        return skyVisible;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8530() {
        // Day here depends on the time of day alone, while Minecraft judges it from the sky's
        // darkness.
        return timeOfDay % 24000 < 13000;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** Statuses reach the client of the player they are about; the stand-in has only the local one. */
    public void method_8421(class_1297 entity, byte status) {
        if (entity instanceof class_3222 player && player.isLocal()) {
            class_310 client = class_310.method_1551();
            client.method_18858(() -> {
                if (client.field_1724 != null) client.field_1724.method_5711(status);
            });
        }
    }

    public class_1297 entityById(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }

    void moveEntity(class_1297 entity, class_1937 to) {
        entities.remove(entity);
        to.entities.add(entity);
        entity.world = to;
    }

    void onRemoved(class_1297 entity) {
        entities.remove(entity);
        System.out.println("[entity] - " + entity.type + " " + entity.method_5628());
    }

    void tick() {
        time++;
        timeOfDay++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) entity.tick();
        }
    }
}
