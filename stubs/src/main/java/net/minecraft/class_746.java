// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, mirrored from its server player each tick.
package net.minecraft;

public class class_746 extends class_742 {
    final class_3222 serverPlayer;

    class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.name);
        this.serverPlayer = serverPlayer;
        sync();
    }

    @Override
    public void method_5711(byte status) {
        super.method_5711(status);
    }

    /** The local player hears its own sounds at once. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().play(sound.id, class_3419.field_15248, volume, pitch);
    }

    @Override
    public class_1661 method_31548() {
        return serverPlayer.method_31548();
    }

    @Override
    public class_1702 method_7344() {
        return serverPlayer.method_7344();
    }

    void sync() {
        method_5808(serverPlayer.x, serverPlayer.y, serverPlayer.z, serverPlayer.yaw, serverPlayer.pitch);
        field_6012 = serverPlayer.field_6012;
        health = serverPlayer.health;
        effects.clear();
        effects.putAll(serverPlayer.effects);
    }
}
