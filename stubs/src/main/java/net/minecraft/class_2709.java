// Stand-in for Minecraft's PositionFlag (class_2709): only a parameter type.
package net.minecraft;

public enum class_2709 {
}
