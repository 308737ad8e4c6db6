// Stand-in host: Minecraft's RenderType (how a batch of vertices is drawn), only the factories Shel BattleCore calls.
// A render type is just its name here.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI = new RenderType("gui");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    /** gui: flat coloured quads on the screen */
    public static RenderType m_285907_() {
        return GUI;
    }

    /** debugQuads: coloured quads in the world */
    public static RenderType m_269166_() {
        return DEBUG_QUADS;
    }

    @Override
    public String toString() {
        return name;
    }
}
