// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    /**
     * Built blocks add themselves here, while the game's Block constructor registers nothing.
     */
    public static final Map<class_2960, class_2248> BY_ID = new HashMap<>();
    final class_2960 id;
    private final class_2680 defaultState;

    class_2248(String id, class_2769<?>... properties) {
        this.id = class_2960.parse(id);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) values.put(property, property.defaultValue);
        this.defaultState = new class_2680(this, values);
        BY_ID.put(this.id, this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
