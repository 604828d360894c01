// Stand-in for Minecraft's DamageTypes (class_8111).
package net.minecraft;

public class class_8111 {
    public static final class_5321<class_8110> field_42345 = of("fall");
    public static final class_5321<class_8110> field_42337 = of("on_fire");
    public static final class_5321<class_8110> field_42335 = of("in_fire");
    public static final class_5321<class_8110> field_42338 = of("lava");
    public static final class_5321<class_8110> field_42342 = of("drown");
    public static final class_5321<class_8110> field_42343 = of("starve");
    public static final class_5321<class_8110> field_42360 = of("mob_attack");
    public static final class_5321<class_8110> field_42320 = of("player_attack");
    public static final class_5321<class_8110> field_42349 = of("magic");
    public static final class_5321<class_8110> field_42341 = of("cramming");
    public static final class_5321<class_8110> field_42340 = of("in_wall");

    public static class_5321<class_8110> of(String id) {
        return class_5321.of("damage_type", id);
    }
}
