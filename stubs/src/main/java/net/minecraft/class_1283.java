// Stand-in for Minecraft's DamageTracker (class_1283): builds the death message.
package net.minecraft;

public class class_1283 {
    private final class_1309 field_5877;

    class_1283(class_1309 entity) {
        this.field_5877 = entity;
    }

    public class_2561 method_5548() {
        return class_2561.method_43470(field_5877.method_5477().getString() + " died");
    }
}
