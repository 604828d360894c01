// Stand-in for Minecraft's RenderSystem: the blend switch and the shader colour.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean blend;
    private static float shaderAlpha = 1.0f;

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderAlpha = alpha;
    }

    /** Without blending, alpha is ignored and textures draw opaque. */
    public static float shaderAlpha() {
        return blend ? shaderAlpha : 1.0f;
    }
}
