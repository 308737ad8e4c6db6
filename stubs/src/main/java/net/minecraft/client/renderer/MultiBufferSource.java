// Stand-in host: Minecraft's MultiBufferSource (hands out a vertex consumer per render type), only the members
// Shel BattleCore calls. BufferSource draws nothing: its consumer counts the vertices given to it in
// VertexConsumer.VERTICES, so the game can show how much a frame drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private final VertexConsumer consumer = new CountingConsumer();

        /** getBuffer */
        public VertexConsumer m_6299_(RenderType renderType) {
            return consumer;
        }

        /** endBatch: draws what was given so far; nothing to do here */
        public void m_109911_() {
        }

        private static final class CountingConsumer implements VertexConsumer {
            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public void m_5752_() {
                VERTICES.incrementAndGet();
            }
        }
    }
}
