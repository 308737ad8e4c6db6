// Stand-in host: Minecraft's EditBox (a one-line text field), only the members Shel BattleCore calls plus typing.
// Typed characters go to the end of the value while it has focus (a click gives it focus); backspace removes one.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: applies to values set or typed from now on */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    /** setValue: cut to the maximum length */
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    public void charTyped(char character, int modifiers) {
        if (isFocused() && !Character.isISOControl(character) && value.length() < maxLength) {
            value += character;
        }
    }

    @Override
    public void keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isFocused() && keyCode == InputConstants.KEY_BACKSPACE && !value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF000000);
        guiGraphics.m_280488_(font, value, m_252754_() + 4, m_252907_() + (m_93694_() - 8) / 2, 0xE0E0E0);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
