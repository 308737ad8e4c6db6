// Stand-in host: Minecraft's Direction, only as the side argument of capability lookups (always null here).
package net.minecraft.core;

public enum Direction {
}
