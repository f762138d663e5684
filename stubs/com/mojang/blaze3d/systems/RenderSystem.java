// Plain stand-in for Minecraft's RenderSystem: no OpenGL; the shader colour is kept for the next draw to note.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static float[] shaderColor = {1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * No-op, unlike Minecraft's GL blend.
     */
    public static void enableBlend() {}
    public static void disableBlend() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[]{red, green, blue, alpha};
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
