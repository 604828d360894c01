// Stand-in for Minecraft's RegistryWrapper (class_7225): only a parameter type.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
