/*
 * A flat-drawn button that hands presses to its OnPress callback and keeps a selected flag that
 * its owner sets, as WeaponPage does for its list rows. Drawing fills a translucent background,
 * outlines it in a colour picked by selected first, then hover, then default, and draws the label
 * with the widget's alpha folded into the text colour.
 */
package net.evvavo.battlecore.client.screen.widgets.button;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BCButton extends AbstractButton {
    private final OnPress onPress;
    /**
     * Only changes how the button is drawn; the button never sets it itself, not even when
     * pressed.
     */
    private boolean selected = false;

    public BCButton(int x, int y, int width, int height, Component component, OnPress onPress) {
        super(x, y, width, height, component);
        this.onPress = onPress;
    }

    public void m_5691_() {
        this.onPress.onPress(this);
    }

    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, this.f_93625_);
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(),
                this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(),
                selected ? 0xAA555500 : 0x88000000 );
        // Selected wins over hover: orange outline when selected, yellow when m_274382_() is true,
        // white otherwise.
        int color = selected ? 0xFFFFAA00 : (m_274382_() ? 0xFFFFFF00 : 0xFFFFFFFF);
        guiGraphics.m_280637_(this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), color);
        // Resets the tint to opaque white before the label is drawn.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        int fgColor = this.getFGColor();
        // The alpha f_93625_ is scaled to 0-255 and ORed into the top byte of the foreground
        // colour.
        this.m_280139_(guiGraphics, minecraft.f_91062_, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
    }

    @Override
    protected void m_168797_(@NotNull NarrationElementOutput narrationElementOutput) {
        super.m_168802_(narrationElementOutput);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @OnlyIn(Dist.CLIENT)
    public interface OnPress {
        void onPress(BCButton button);
    }
}
