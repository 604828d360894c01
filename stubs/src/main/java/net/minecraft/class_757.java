// Stand-in for Minecraft's GameRenderer (class_757).
package net.minecraft;

public class class_757 {
    /** The field of view set in the options (the game's default). */
    private final double fov = 70.0;

    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return fov;
    }
}
