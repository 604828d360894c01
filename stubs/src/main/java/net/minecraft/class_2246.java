// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, and what the console places.
package net.minecraft;

/**
 * Only these blocks exist in this stub, and constructing each one adds it to class_2248's id map.
 */
public class class_2246 {
    public static final class_2248 AIR = new class_2248("air");
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 WHEAT = new class_2302("wheat");
    public static final class_2248 field_10442 = new class_2248("diamond_ore");
    public static final class_2248 field_29029 = new class_2248("deepslate_diamond_ore");
    public static final class_2248 field_10445 = new class_2248("cobblestone");
    public static final class_2248 field_9989 = new class_2248("mossy_cobblestone");
    public static final class_2248 field_10149 = new class_2248("oak_door", class_2741.field_12537);
    public static final class_2248 field_10336 = new class_2248("torch");
    public static final class_2248 field_10099 = new class_2248("wall_torch");
}
