// Stand-in for Minecraft's DamageSources (class_8109).
package net.minecraft;

/**
 * Builds the plain sources per call; the game caches them.
 */
public class class_8109 {
    public class_1282 method_48830() {
        return of("generic");
    }

    public class_1282 method_48829() {
        return of("out_of_world");
    }

    public class_1282 method_48824() {
        return of("drown");
    }

    public class_1282 method_48822() {
        return of("in_wall");
    }

    public class_1282 method_48813() {
        return of("on_fire");
    }

    public class_1282 playerAttack(class_1657 player) {
        return new class_1282(class_8111.field_42320, player);
    }

    static class_1282 of(String type) {
        return new class_1282(class_8111.of(type), null);
    }
}
