/*
 * Draws a 100x70 tile for one map, with its thumbnail, its name and a marker shown while the map
 * is locked. Presses go to the OnPress callback, which can read getGameMap; the owner sets the
 * selected flag.
 */
package net.evvavo.battlecore.client.screen.widgets.button;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;

import org.jetbrains.annotations.NotNull;

public class GameMapButton extends AbstractButton {

    private final GameMap gameMap;
    private final OnPress onPress;
    private boolean selected = false;

    public GameMapButton(int x, int y, GameMap gameMap, OnPress onPress) {
        super(x, y, 100, 70, Component.m_237119_());
        this.gameMap = gameMap;
        this.onPress = onPress;
    }

    @Override
    public void m_5691_() {
        this.onPress.onPress(this);
    }

    @Override
    protected void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

        Minecraft minecraft = Minecraft.m_91087_();

        // Blue when selected, translucent white while m_274382_() is true, translucent black
        // otherwise.
        int bgColor = selected ? 0xAA55AAFF : (this.m_274382_() ? 0xAAFFFFFF : 0x88000000);
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);

        // The map texture is drawn whole at 96x54 inside a 2 px border, leaving the lower 14 px of
        // the tile for the name.
        guiGraphics.m_280163_(gameMap.getTexture(), this.m_252754_() + 2, this.m_252907_() + 2, 0, 0, 96, 54, 96, 54);

        // The lock state is read from GameMapManager on every frame, so the marker follows lock
        // changes without rebuilding the button.
        boolean locked = GameMapManager.getInstance().isMapLocked(gameMap.getMapId());

        // A locked map gets a red suffix; an unlocked one gets an empty component, so the name
        // alone shows.
        MutableComponent mapName = Component.m_237115_(gameMap.getMapName()).m_7220_(locked ? Component.m_237115_("(已占用)").m_130940_(ChatFormatting.RED) : Component.m_237119_());

        // The name is centred on the tile's horizontal midpoint, 59 px below its top.
        guiGraphics.m_280653_(minecraft.f_91062_, mapName, this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 59, 0xFFFFFFFF);
    }

    @Override
    protected void m_168797_(@NotNull NarrationElementOutput narrationElementOutput) {
        super.m_168802_(narrationElementOutput);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    public interface OnPress {
        void onPress(GameMapButton button);
    }
}
