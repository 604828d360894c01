// Stand-in for Minecraft's DataComponentTypes (class_9334).
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9302> field_49606 = class_9331.of();
    public static final class_9331<class_2561> field_49631 = class_9331.of();
    public static final class_9331<class_4174> field_50075 = class_9331.of();
}
