// Stand-in host: Forge's ForgeGui (the in-game HUD), only the member Shel BattleCore calls plus render for the
// stand-in game: it renders every overlay registered through RegisterGuiOverlaysEvent, in order, at the GUI size.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    /** The registered overlays by id, bottom first. */
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getFont */
    public Font m_93082_() {
        return minecraft.f_91062_;
    }

    /** Renders every overlay, bottom first. */
    public void render(GuiGraphics guiGraphics, float partialTick) {
        for (IGuiOverlay overlay : new ArrayList<>(overlays.values())) {
            overlay.render(this, guiGraphics, partialTick, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
    }
}
