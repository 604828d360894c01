// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    final String name;
    private final class_1702 hunger = new class_1702();
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, String name) {
        super("player", world, 20, 1);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** Chat, or the action bar when overlay is true. */
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to standard output instead of being sent to the player's client.
        System.out.println("[" + (overlay ? "actionbar " : "chat ") + name + "] " + class_124.strip(message.getString()));
    }

    /** Heard by the others; a player's own client plays the sound itself. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(this, x, y, z, sound, class_3419.field_15248, volume, pitch);
    }

    public class_1702 method_7344() {
        return hunger;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7270(class_1799 stack) {
        return method_31548().insert(stack);
    }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // throwRandomly and retainOwnership are ignored, and the item gets no velocity, unlike
        // Minecraft.
        class_1542 item = new class_1542(world, x, method_23320() - 0.3, z, stack);
        item.pickupDelay = 40;
        world.method_8649(item);
        return item;
    }

    @Override
    public class_1799 method_6047() {
        return method_31548().method_5438(method_31548().field_7545);
    }
}
