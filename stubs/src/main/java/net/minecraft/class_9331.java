// Stand-in for Minecraft's ComponentType (class_9331).
package net.minecraft;

public interface class_9331<T> {
    static <T> class_9331<T> of() {
        return new class_9331<>() {
        };
    }
}
