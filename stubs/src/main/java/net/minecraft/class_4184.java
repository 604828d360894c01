// Stand-in for Minecraft's Camera (class_4184): only a parameter type.
package net.minecraft;

public class class_4184 {
}
