// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId = 1;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;
    final String type;
    private final int id = nextId++;
    UUID uuid = UUID.randomUUID();
    class_1937 world;
    double x;
    double y;
    double z;
    float yaw;
    float pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private int fireTicks;
    private boolean removed;
    private boolean silent;
    private final Set<String> tags = new HashSet<>();

    protected class_1297(String type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2338 method_24515() {
        return class_2338.of(x, y, z);
    }

    public class_238 method_5829() {
        // Every entity gets the same 0.6 by 1.8 box here, unlike Minecraft, where the size depends
        // on the entity type.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(class_1792.words(type));
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23320() {
        // A fixed eye height of 1.62 for every entity here, unlike Minecraft, where it depends on
        // the entity type.
        return y + 1.62;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double vx, double vy, double vz) {
        velocity = new class_243(vx, vy, vz);
    }

    public void method_5762(double dx, double dy, double dz) {
        method_18800(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /**
     * Head yaw and body yaw both overwrite the one yaw field here, unlike Minecraft, which keeps
     * them apart from yaw.
     */
    public void method_5847(float headYaw) {
        this.yaw = headYaw;
    }

    public void method_5636(float bodyYaw) {
        this.yaw = bodyYaw;
    }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * The flags are ignored here, so every coordinate is taken as absolute; in Minecraft, flagged
     * coordinates are relative.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch) {
        if (world != this.world) this.world.moveEntity(this, world);
        method_5808(x, y, z, yaw, pitch);
        return true;
    }

    /** Only living entities take damage in the stand-in. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return world.damageSources;
    }

    public void method_20803(int ticks) {
        fireTicks = ticks;
    }

    public boolean method_5809() {
        return fireTicks > 0;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        if (!removed) {
            removed = true;
            world.onRemoved(this);
        }
    }

    public boolean method_7325() {
        // Always false here, unlike Minecraft, where spectators report true.
        return false;
    }

    public boolean method_5715() {
        return false;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5780(String tag) {
        return tags.add(tag);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!silent) world.method_43128(null, x, y, z, sound, class_3419.NEUTRAL, volume, pitch);
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public void method_5875(boolean noGravity) {
        // The stand-in moves nothing by gravity, so there is nothing to switch off.
    }

    public double method_5858(class_1297 other) {
        return method_19538().method_1025(other.method_19538());
    }

    public void method_5711(byte status) {
    }

    void tick() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
    }
}
