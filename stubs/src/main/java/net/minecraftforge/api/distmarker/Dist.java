// Stand-in host: Forge's Dist (physical side).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
