// Stand-in for Minecraft's LookControl (class_1333): turns the mob's head toward a target.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    class_1333(class_1308 mob) {
        this.mob = mob;
    }

    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        double dx = target.x - mob.x;
        double dz = target.z - mob.z;
        double dy = target.method_23320() - mob.method_23320();
        mob.pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }
}
