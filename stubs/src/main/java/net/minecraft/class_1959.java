// Stand-in for Minecraft's Biome (class_1959): only a type argument.
package net.minecraft;

public class class_1959 {
}
