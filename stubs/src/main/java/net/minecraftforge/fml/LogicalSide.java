// Stand-in host: Forge's LogicalSide (which side an event runs on).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isServer() {
        return this == SERVER;
    }
}
