/*
 * Fills a screen rectangle with a colour that changes along the x axis, in a forward and a
 * reversed form. Each form has three overloads: one sets z to 0, one takes the vertex consumer and
 * pose matrix from a GuiGraphics and calls m_286081_ afterwards, and one writes the four corner
 * vertices itself.
 */
package net.evvavo.battlecore.utils;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.FastColor;

import org.joml.Matrix4f;

public class GuiGraphicsUtils {
    public static void fillGradientHorizontal(GuiGraphics guiGraphics, int pX1, int pY1, int pX2, int pY2, int pColorFrom, int pColorTo) {
        fillGradientHorizontal(guiGraphics, pX1, pY1, pX2, pY2, 0, pColorFrom, pColorTo);
    }

    /**
     * The consumer comes from guiGraphics' buffer for RenderType.m_285907_. The pose matrix from
     * m_280168_ transforms the corner coordinates, so any translate or scale on that pose also
     * moves the rectangle.
     */
    public static void fillGradientHorizontal(GuiGraphics guiGraphics, int pX1, int pY1, int pX2, int pY2, int pZ, int pColorFrom, int pColorTo) {
        VertexConsumer vertexconsumer = guiGraphics.m_280091_().m_6299_(RenderType.m_285907_());
        fillGradientHorizontal(vertexconsumer, guiGraphics.m_280168_().m_85850_().m_252922_(), pX1, pY1, pX2, pY2, pZ, pColorFrom, pColorTo);
        guiGraphics.m_286081_();
    }


    //水平渐变填充
    public static void fillGradientHorizontal(VertexConsumer pConsumer, Matrix4f matrix, int pX1, int pY1, int pX2, int pY2, int pZ, int pColorFrom, int pColorTo) {
        // Each channel is scaled to 0..1, so 255 gives 1.0 and 128 about 0.502. Alpha is passed as
        // the last colour argument.
        float alphaFrom = FastColor.ARGB32.m_13655_(pColorFrom) / 255.0F;
        float redFrom = FastColor.ARGB32.m_13665_(pColorFrom) / 255.0F;
        float greenFrom = FastColor.ARGB32.m_13667_(pColorFrom) / 255.0F;
        float blueFrom = FastColor.ARGB32.m_13669_(pColorFrom) / 255.0F;
        float alphaTo = FastColor.ARGB32.m_13655_(pColorTo) / 255.0F;
        float redTo = FastColor.ARGB32.m_13665_(pColorTo) / 255.0F;
        float greenTo = FastColor.ARGB32.m_13667_(pColorTo) / 255.0F;
        float blueTo = FastColor.ARGB32.m_13669_(pColorTo) / 255.0F;

        // Corners go X1Y1, X1Y2, X2Y2, X2Y1, one winding around the quad. Both pX1 corners take
        // the from colour and both pX2 corners take the to colour, so the colour blends across x
        // and stays constant along y. With pX1=0, pX2=100, opaque black as the from colour and
        // opaque white as the to colour, x=50 comes out mid-grey.
        pConsumer.m_252986_(matrix, pX1, pY1, pZ).m_85950_(redFrom, greenFrom, blueFrom, alphaFrom).m_5752_();
        pConsumer.m_252986_(matrix, pX1, pY2, pZ).m_85950_(redFrom, greenFrom, blueFrom, alphaFrom).m_5752_();
        pConsumer.m_252986_(matrix, pX2, pY2, pZ).m_85950_(redTo, greenTo, blueTo, alphaTo).m_5752_();
        pConsumer.m_252986_(matrix, pX2, pY1, pZ).m_85950_(redTo, greenTo, blueTo, alphaTo).m_5752_();
    }

    public static void fillGradientHorizontalReverse(GuiGraphics guiGraphics, int pX1, int pY1, int pX2, int pY2, int pColorFrom, int pColorTo) {
        fillGradientHorizontalReverse(guiGraphics, pX1, pY1, pX2, pY2, 0, pColorFrom, pColorTo);
    }

    /**
     * Same setup as the forward fill; only the vertex colours differ.
     */
    public static void fillGradientHorizontalReverse(GuiGraphics guiGraphics, int pX1, int pY1, int pX2, int pY2, int pZ, int pColorFrom, int pColorTo) {
        VertexConsumer vertexconsumer = guiGraphics.m_280091_().m_6299_(RenderType.m_285907_());
        fillGradientHorizontalReverse(vertexconsumer, guiGraphics.m_280168_().m_85850_().m_252922_(), pX1, pY1, pX2, pY2, pZ, pColorFrom, pColorTo);
        guiGraphics.m_286081_();
    }

    /**
     * Channels are unpacked and scaled exactly as in the forward fill.
     */
    public static void fillGradientHorizontalReverse(VertexConsumer pConsumer, Matrix4f matrix, int pX1, int pY1, int pX2, int pY2, int pZ, int pColorFrom, int pColorTo) {
        float alphaFrom = FastColor.ARGB32.m_13655_(pColorFrom) / 255.0F;
        float redFrom = FastColor.ARGB32.m_13665_(pColorFrom) / 255.0F;
        float greenFrom = FastColor.ARGB32.m_13667_(pColorFrom) / 255.0F;
        float blueFrom = FastColor.ARGB32.m_13669_(pColorFrom) / 255.0F;
        float alphaTo = FastColor.ARGB32.m_13655_(pColorTo) / 255.0F;
        float redTo = FastColor.ARGB32.m_13665_(pColorTo) / 255.0F;
        float greenTo = FastColor.ARGB32.m_13667_(pColorTo) / 255.0F;
        float blueTo = FastColor.ARGB32.m_13669_(pColorTo) / 255.0F;

        // The to colour goes on the pX1 edge and the from colour on the pX2 edge, so calling this
        // with (a, b) draws the same gradient as fillGradientHorizontal with (b, a).
        pConsumer.m_252986_(matrix, pX1, pY1, pZ).m_85950_(redTo, greenTo, blueTo, alphaTo).m_5752_();
        pConsumer.m_252986_(matrix, pX1, pY2, pZ).m_85950_(redTo, greenTo, blueTo, alphaTo).m_5752_();
        pConsumer.m_252986_(matrix, pX2, pY2, pZ).m_85950_(redFrom, greenFrom, blueFrom, alphaFrom).m_5752_();
        pConsumer.m_252986_(matrix, pX2, pY1, pZ).m_85950_(redFrom, greenFrom, blueFrom, alphaFrom).m_5752_();
    }
}
