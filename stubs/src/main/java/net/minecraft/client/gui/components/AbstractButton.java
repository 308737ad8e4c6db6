// Stand-in host: Minecraft's AbstractButton (a widget pressed by a click), only the members Shel BattleCore calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    /** renderString: the label centred in the button */
    protected void m_280139_(GuiGraphics guiGraphics, Font font, int color) {
        guiGraphics.m_280653_(font, getMessage(), m_252754_() + m_5711_() / 2,
                m_252907_() + (m_93694_() - 8) / 2, color);
    }
}
