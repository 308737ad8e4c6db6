// Stand-in host: Minecraft's Screen (a full-window GUI), only the members Shel BattleCore calls plus the mouse and
// key entry points the stand-in game uses. Widgets added with addRenderableWidget are kept in renderables and
// children, so the game can list them (label and bounds) and click, type into and scroll them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** minecraft */
    public Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    public Font f_96547_;
    public final List<AbstractWidget> renderables = new ArrayList<>();
    public final List<AbstractWidget> children = new ArrayList<>();

    private AbstractWidget focused;

    /** The title is not drawn here. */
    protected Screen(Component title) {
    }

    /** Opens the screen at a size: sets the fields, drops the widgets, then builds them with init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init: builds the widgets */
    protected void m_7856_() {
    }

    /** resize */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    /** Called when another screen replaces this one. */
    public void removed() {
    }

    public Minecraft getMinecraft() {
        return f_96541_;
    }


    /** addRenderableWidget */
    protected void m_142416_(AbstractWidget widget) {
        renderables.add(widget);
        children.add(widget);
    }

    /** removeWidget */
    protected void m_169411_(AbstractWidget widget) {
        renderables.remove(widget);
        children.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    /** clearWidgets */
    protected void m_169413_() {
        renderables.clear();
        children.clear();
        setFocused(null);
    }

    /** render: draws every widget */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(renderables)) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: a dark fill over the world */
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** tick */
    public void m_86600_() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null && focused != widget) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    /** The first widget whose bounds hold the point, or null. */
    public AbstractWidget getChildAt(double mouseX, double mouseY) {
        for (AbstractWidget widget : children) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                return widget;
            }
        }
        return null;
    }

    /** A click goes to the first widget that takes it; that widget gets the focus if it is still shown. */
    public void mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                setFocused(children.contains(widget) ? widget : null);
                return;
            }
        }
        setFocused(null);
    }

    /** mouseScrolled: goes to the widget under the mouse */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        AbstractWidget widget = getChildAt(mouseX, mouseY);
        return widget != null && widget.m_6050_(mouseX, mouseY, delta);
    }

    /** A key goes to the focused widget. */
    public void keyPressed(int keyCode, int scanCode, int modifiers) {
        if (focused != null) {
            focused.keyPressed(keyCode, scanCode, modifiers);
        }
    }

    /** A typed character goes to the focused widget. */
    public void charTyped(char character, int modifiers) {
        if (focused != null) {
            focused.charTyped(character, modifiers);
        }
    }
}
