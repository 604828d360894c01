// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_2561 method_7964() {
        class_2561 custom = get(class_9334.field_49631);
        return custom != null ? custom : item.getName();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** An empty stack has no components, as in the game: a used-up stack is no longer food. */
    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) {
        return method_7960() ? null : (T) components.get(type);
    }

    void decrement(int amount) {
        count -= amount;
    }

    /** Splits off up to amount items into a new stack. */
    class_1799 split(int amount) {
        class_1799 part = method_7972();
        part.count = Math.min(amount, count);
        count -= part.count;
        return part;
    }

    boolean canStackWith(class_1799 other) {
        // A limit of 64 for every item here, unlike Minecraft, which uses each item's own maximum,
        // such as 1 for a sword or 16 for an ender pearl.
        return item == other.item && components.equals(other.components) && count < 64;
    }

    void grow(int amount) {
        count += amount;
    }
}
