// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_1299<T extends class_1297> {
    public static final Map<class_2960, class_1299<?>> BY_ID = new HashMap<>();
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", class_1642::new);
    public static final class_1299<class_1614> field_6125 = new class_1299<>("silverfish", class_1614::new);
    private final Function<class_1937, T> factory;

    private class_1299(String id, Function<class_1937, T> factory) {
        this.factory = factory;
        BY_ID.put(class_2960.parse(id), this);
    }

    /**
     * Never null here, unlike the game's create for feature-disabled types.
     */
    public T method_5883(class_1937 world) {
        return factory.apply(world);
    }
}
