// Stand-in for Minecraft's ClientWorld (class_638): the client's side of the world. In the
// single-player game it shows the server's blocks of the local player's dimension.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_3222 serverPlayer;

    class_638(class_3222 serverPlayer) {
        super(OVERWORLD, true);
        this.serverPlayer = serverPlayer;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return serverPlayer.method_37908().method_8320(pos);
    }
}
