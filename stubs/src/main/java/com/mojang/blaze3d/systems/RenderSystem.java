// Stand-in host: Mojang's RenderSystem (graphics state). Nothing is drawn here, so every call does nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
