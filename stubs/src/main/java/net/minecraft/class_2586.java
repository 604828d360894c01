// Stand-in for Minecraft's BlockEntity (class_2586): only a parameter type.
package net.minecraft;

public abstract class class_2586 {
}
