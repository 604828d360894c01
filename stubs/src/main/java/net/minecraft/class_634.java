// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only a parameter type.
package net.minecraft;

public class class_634 {
}
