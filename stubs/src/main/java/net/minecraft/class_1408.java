// Stand-in for Minecraft's EntityNavigation (class_1408).
package net.minecraft;

public class class_1408 {
    public void method_6340() {
        // Mobs in the stand-in walk no paths, so there is none to cancel.
    }
}
