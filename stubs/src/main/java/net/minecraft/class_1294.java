// Stand-in for Minecraft's StatusEffects (class_1294).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1294 {
    public static final Map<class_2960, class_6880<class_1291>> BY_ID = new HashMap<>();
    public static final class_6880<class_1291> field_5925 = of("night_vision");
    public static final class_6880<class_1291> field_38092 = of("darkness");
    public static final class_6880<class_1291> field_5923 = of("water_breathing");
    public static final class_6880<class_1291> field_5903 = of("hunger");
    public static final class_6880<class_1291> field_5926 = of("luck");
    public static final class_6880<class_1291> field_18980 = of("hero_of_the_village");
    public static final class_6880<class_1291> field_5919 = of("blindness");
    public static final class_6880<class_1291> field_5909 = of("slowness");
    public static final class_6880<class_1291> field_5906 = of("slow_falling");
    public static final class_6880<class_1291> field_5916 = of("nausea");
    public static final class_6880<class_1291> field_5924 = of("regeneration");
    public static final class_6880<class_1291> field_5913 = of("jump_boost");
    public static final class_6880<class_1291> field_5902 = of("levitation");
    public static final class_6880<class_1291> field_5907 = of("resistance");

    private static class_6880<class_1291> of(String id) {
        class_5321<class_1291> key = class_5321.of("mob_effect", id);
        // Each effect here is a bare object with no category, color or behavior, unlike
        // Minecraft's status effects.
        class_6880<class_1291> entry = new class_6880.class_6883<>(key, new class_1291());
        BY_ID.put(key.value(), entry);
        return entry;
    }
}
