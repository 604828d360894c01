// Stand-in for Minecraft's ZombieEntity (class_1642).
package net.minecraft;

public class class_1642 extends class_1308 {
    public class_1642(class_1937 world) {
        super("zombie", world, 20, 3);
    }
}
