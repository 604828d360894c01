// Stand-in for Minecraft's BlockState (class_2680): a block and its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.name + " as it does not exist in " + block.id);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        // A property the block lacks is simply added here, and no value is checked against the
        // allowed ones, while Minecraft throws in both cases.
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /** Applies "name=value" pairs as written in a block argument such as wheat[age=7]. */
    public class_2680 with(String pairs) {
        class_2680 state = this;
        for (String pair : pairs.split(",")) {
            String[] kv = pair.split("=");
            for (class_2769<?> property : values.keySet()) {
                if (property.name.equals(kv[0].trim())) state = state.withParsed(property, kv[1].trim());
            }
        }
        return state;
    }

    private <T extends Comparable<T>> class_2680 withParsed(class_2769<T> property, String value) {
        return method_11657(property, property.parse(value));
    }

    @Override
    public String toString() {
        // Starts from the bare id, while Minecraft's state text begins with Block{id}.
        StringBuilder text = new StringBuilder(block.id.toString());
        values.forEach((property, value) -> text.append(text.indexOf("[") < 0 ? "[" : ",").append(property.name).append('=').append(value));
        return values.isEmpty() ? text.toString() : text.append(']').toString();
    }
}
