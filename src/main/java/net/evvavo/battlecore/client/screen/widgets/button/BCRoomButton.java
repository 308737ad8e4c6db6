/*
 * Draws one row of a room list, 300x16, with its text at fixed column offsets. The room's id,
 * name, mode, running flag and player counts are copied from the GameRoom when the button is
 * built, so the row keeps showing those values until it is recreated. Presses go to the OnPress
 * callback, which can read getRoomId to tell which room was picked; the owner sets the selected
 * flag.
 */
package net.evvavo.battlecore.client.screen.widgets.button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.battlecore.system.room.GameRoom;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BCRoomButton extends AbstractButton {
    private final OnPress onPress;
    private final int roomId;
    private final Component roomName;
    private final Component modeName;
    private final boolean isRunning;
    private final int roomMember;
    private final int maxRoomMember;

    private boolean selected = false;

    public BCRoomButton(int x, int y, GameRoom gameRoom, OnPress onPress) {
        // The message is left empty because m_87963_ draws all the text itself from the fields
        // below.
        super(x, y, 300, 16, Component.m_237119_());
        this.onPress = onPress;

        // Copied once here; later changes to the GameRoom do not reach this row.
        this.roomId = gameRoom.getID();
        this.roomName = Component.m_237115_(gameRoom.getRoomName());
        this.modeName = gameRoom.getGameMode().getModeName();
        this.isRunning = gameRoom.isStarted();
        this.roomMember = gameRoom.getPlayerSize();
        this.maxRoomMember = gameRoom.getMaxRoomPlayers();
    }

    public void m_5691_() {
        this.onPress.onPress(this);
    }

    @Override
    protected void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();

        // Background is orange when selected, dark grey while m_274382_() is true, and translucent
        // black otherwise; the outline is always white.
        int color = selected ? 0xCCB85C00 : (this.m_274382_() ? 0xAA333333 : 0x88000000);
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(),
                this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(),
                color);

        guiGraphics.m_280637_(this.m_252754_(), this.m_252907_(),
                this.m_5711_(), this.m_93694_(), 0xFFFFFFFF);

        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        int fgColor = this.getFGColor();

        // Prefixing with a bar sets the name apart from the id column before it.
        MutableComponent roomNameText = Component.m_237113_("| ").m_7220_(roomName);

        // Columns sit at x offsets 2 (id), 25 (name), 150 (mode), 230 (state) and 270 (players as
        // n/max), all 4 px below the top, each in the foreground colour with the widget alpha in
        // the top byte.
        guiGraphics.m_280488_(minecraft.f_91062_, String.valueOf(roomId), m_252754_() + 2, m_252907_() + 4, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
        guiGraphics.m_280430_(minecraft.f_91062_, roomNameText, m_252754_() + 25, m_252907_() + 4, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
        guiGraphics.m_280430_(minecraft.f_91062_, modeName, m_252754_() + 150, m_252907_() + 4, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
        // The state text picks one of two translation keys from isRunning.
        guiGraphics.m_280430_(minecraft.f_91062_, Component.m_237115_(isRunning ? "gui.battlecore.room_started" : "gui.battlecore.room_waiting"), m_252754_() + 230, m_252907_() + 4, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
        guiGraphics.m_280488_(minecraft.f_91062_, roomMember + "/" + maxRoomMember, m_252754_() + 270, m_252907_() + 4, fgColor | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);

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

    public int getRoomId() {
        return roomId;
    }

    @OnlyIn(Dist.CLIENT)
    public interface OnPress {
        void onPress(BCRoomButton button);
    }
}
