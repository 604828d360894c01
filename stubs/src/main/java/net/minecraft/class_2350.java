// Stand-in for Minecraft's Direction (class_2350): the four horizontal ones the code turns between.
package net.minecraft;

public enum class_2350 {
    // In the game's horizontal order: yaw 0 faces south, 90 west, 180 north, 270 east.
    field_11035(0, 1), field_11039(-1, 0), field_11043(0, -1), field_11034(1, 0);

    final int dx;
    final int dz;

    class_2350(int dx, int dz) {
        this.dx = dx;
        this.dz = dz;
    }

    public class_2350 method_10153() {
        return values()[(ordinal() + 2) % 4];
    }

    static class_2350 fromYaw(float yaw) {
        return values()[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }
}
