// Stand-in host: Minecraft's RenderBuffers (the world renderer's buffers), only the member Shel BattleCore calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** bufferSource: the buffers that world drawing goes into */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
