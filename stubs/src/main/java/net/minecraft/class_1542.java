// Stand-in for Minecraft's ItemEntity (class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    final class_1799 stack;
    int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super("item", world);
        this.stack = stack;
        // No random starting velocity here, unlike Minecraft's item entity.
        method_5808(x, y, z, 0, 0);
    }

    public void method_6988() {
        pickupDelay = 10;
    }
}
