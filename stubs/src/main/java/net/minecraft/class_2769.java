// Stand-in for Minecraft's Property (class_2769).
package net.minecraft;

/**
 * parse gives T, where Minecraft's Property gives Optional.
 */
public abstract class class_2769<T extends Comparable<T>> {
    final String name;
    final T defaultValue;

    class_2769(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    abstract T parse(String value);
}
