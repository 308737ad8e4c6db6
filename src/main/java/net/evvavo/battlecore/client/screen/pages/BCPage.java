/*
 * Base for the client-side pages of a BattleMainScreen. Each page keeps its screen and a widget
 * list that subclasses fill through addWidget from createWidgets. render, scroll, reset and tick
 * do nothing unless a page overrides them.
 */
package net.evvavo.battlecore.client.screen.pages;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.battlecore.client.screen.BattleMainScreen;

@OnlyIn(Dist.CLIENT)
public abstract class BCPage {
    protected final BattleMainScreen screen;
    protected final List<AbstractWidget> widgets = new ArrayList<>();

    public BCPage(BattleMainScreen screen) {
        this.screen = screen;
    }

    /**
     * The list is emptied before building, so calling init again does not duplicate widgets.
     */
    public void init(){
        clearWidgets();
        createWidgets();
    }

    protected abstract void createWidgets();

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick){}

    public void scroll(double delta, double mouseX, double mouseY){}

    protected void addWidget(AbstractWidget widget){
        widgets.add(widget);
    }

    /**
     * Returns the live list itself, so callers see every later add, remove and clear.
     */
    public List<AbstractWidget> getWidgets() {
        return widgets;
    }

    public void clearWidgets() {
        widgets.clear();
    }

    public void reset(){

    }

    public void tick(){

    }
}
