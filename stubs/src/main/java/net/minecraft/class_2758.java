// Stand-in for Minecraft's IntProperty (class_2758).
package net.minecraft;

public class class_2758 extends class_2769<Integer> {
    private final int max;

    class_2758(String name, int min, int max) {
        super(name, min);
        this.max = max;
    }

    @Override
    Integer parse(String value) {
        // Clamps out-of-range values, while Minecraft rejects them.
        return Math.max(defaultValue, Math.min(max, Integer.parseInt(value)));
    }
}
