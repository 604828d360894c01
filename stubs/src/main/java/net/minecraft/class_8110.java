// Stand-in for Minecraft's DamageType (class_8110): only a type argument.
package net.minecraft;

public class class_8110 {
}
