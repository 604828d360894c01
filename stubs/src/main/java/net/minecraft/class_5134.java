// Stand-in for Minecraft's EntityAttributes (class_5134).
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("generic.max_health");
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage");

    private static class_6880<class_1320> of(String id) {
        return new class_6880.class_6883<>(class_5321.of("attribute", id), new class_1320());
    }
}
