// Stand-in host: Mojang's VertexConsumer (receives the vertices of what is drawn), only the members Shel BattleCore
// calls. The stand-in consumers draw nothing; the one MultiBufferSource.BufferSource hands out counts every
// completed vertex in VERTICES, which the game resets and reads.
package com.mojang.blaze3d.vertex;

import java.util.concurrent.atomic.AtomicInteger;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Vertices completed (endVertex) since the game last reset it. */
    AtomicInteger VERTICES = new AtomicInteger();

    /** vertex: starts a vertex at (x, y, z) moved by the matrix */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** color, channels 0..1 */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** color, channels 0..255 */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    /** endVertex: the vertex is complete */
    void m_5752_();
}
