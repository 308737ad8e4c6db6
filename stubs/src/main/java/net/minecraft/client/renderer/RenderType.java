// Stand-in host: Minecraft's RenderType (how a batch of vertices is drawn), only the factories Shel BattleCore calls.
// Nothing is drawn, so a render type is only a marker here.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI = new RenderType();
    private static final RenderType DEBUG_QUADS = new RenderType();

    /** gui: flat coloured quads on the screen */
    public static RenderType m_285907_() {
        return GUI;
    }

    /** debugQuads: coloured quads in the world */
    public static RenderType m_269166_() {
        return DEBUG_QUADS;
    }
}
