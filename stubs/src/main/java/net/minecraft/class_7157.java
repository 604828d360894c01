// Stand-in for Minecraft's CommandRegistryAccess (class_7157): only a parameter type.
package net.minecraft;

public interface class_7157 {
}
