// Stand-in host: Minecraft's GuiGraphics (draws the GUI), only the members Shel BattleCore calls. Nothing is drawn:
// every text it is asked to draw is recorded as "x,y: text" (position moved by the pose stack) in drawnText, in
// drawing order, so the game can print what a screen or the HUD shows. Fills are recorded in drawnFills as
// "x1,y1..x2,y2 #AARRGGBB" (moved by the pose stack). drawn holds every text, fill ("fill ..."), texture
// ("texture ID x1,y1..x2,y2") and item ("item ID xCOUNT x,y") in drawing order; outlines leave no record.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    public final List<String> drawnText = new ArrayList<>();
    public final List<String> drawnFills = new ArrayList<>();
    public final List<String> drawn = new ArrayList<>();

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource: the buffers GUI drawing goes into */
    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /** flush */
    public void m_280262_() {
        bufferSource.m_109911_();
    }

    /** flushIfUnmanaged */
    public void m_286081_() {
        bufferSource.m_109911_();
    }

    /** setColor */
    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        String fill = at(x1, y1) + ".." + at(x2, y2) + String.format(" #%08X", color);
        drawnFills.add(fill);
        drawn.add("fill " + fill);
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    /** blit (texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " " + at(x, y) + ".." + at(x + width, y + height));
    }

    /** blit (texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " " + at(x, y) + ".." + at(x + width, y + height));
    }

    /** renderItem: nothing for an empty stack */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            drawn.add("item " + stack.getItem() + " x" + stack.getCount() + " " + at(x, y));
        }
    }

    /** renderItemDecorations */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    /** renderTooltip for an item: its name beside the mouse */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        record(mouseX + 12, mouseY - 12, stack.m_41786_().getString());
    }

    /** drawString */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x, y, color, true);
    }

    /** drawString with or without shadow */
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record(x, y, text);
    }

    /** drawString of a component */
    public void m_280430_(Font font, Component text, int x, int y, int color) {
        m_280056_(font, text.getString(), x, y, color, true);
    }

    /** drawString of a line made by Font.split */
    public void m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        m_280056_(font, text.getString(), x, y, color, true);
    }

    /** drawCenteredString of a component: centred on x */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** drawCenteredString: centred on x */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    private void record(int x, int y, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        drawnText.add(at(x, y) + ": " + text);
        drawn.add(at(x, y) + ": " + text);
    }

    /** The point moved by the pose stack, as "x,y". */
    private String at(int x, int y) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        return Math.round(at.x) + "," + Math.round(at.y);
    }
}
