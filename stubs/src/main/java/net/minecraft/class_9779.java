// Stand-in for Minecraft's RenderTickCounter (class_9779): only a parameter type.
package net.minecraft;

public interface class_9779 {
}
