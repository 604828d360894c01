// Stand-in for Minecraft's RegistryKey (class_5321).
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.value, id);
    }

    static <T> class_5321<T> of(String registry, String id) {
        return new class_5321<>(class_2960.parse(registry), class_2960.parse(id));
    }

    public class_2960 method_29177() {
        return value;
    }
}
