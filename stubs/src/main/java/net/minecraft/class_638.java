// Stand-in for Minecraft's ClientWorld (class_638): the client's side of the world, as a marker.
package net.minecraft;

public class class_638 extends class_1937 {
    class_638() {
        super(OVERWORLD, true);
    }
}
