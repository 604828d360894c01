// Stand-in for Minecraft's SilverfishEntity (class_1614).
package net.minecraft;

public class class_1614 extends class_1308 {
    public class_1614(class_1937 world) {
        super("silverfish", world, 8, 1);
    }
}
