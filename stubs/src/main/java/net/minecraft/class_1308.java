// Stand-in for Minecraft's MobEntity (class_1308).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 target;
    boolean aiDisabled;
    private final class_1408 navigation = new class_1408();
    private final class_1333 lookControl = new class_1333(this);

    protected class_1308(String type, class_1937 world, double maxHealth, double attackDamage) {
        super(type, world, maxHealth, attackDamage);
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
        // Each non-null target is printed to standard output, which Minecraft does not do.
        if (target != null) System.out.println("[entity] " + type + " " + method_5628() + " targets " + target.method_5477().getString());
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }
}
