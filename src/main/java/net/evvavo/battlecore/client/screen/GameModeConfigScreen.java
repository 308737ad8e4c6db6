/*
 * Shows the registered game modes in a scrollable list on the left and the selected mode's config
 * entries on the right, then applies the chosen mode on confirm. m_7856_ clears every widget and
 * rebuilds both lists from modeScroll and configScroll. It runs again whenever a mode is picked or
 * the wheel scrolls, so those two offsets and currentMode are the state that survives each
 * rebuild. Confirm either hands the mode to a CreatRoomScreen parent or, for a BattleMainScreen
 * showing a room, sets it on the room and sends it to the server.
 */
package net.evvavo.battlecore.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.evvavo.battlecore.client.screen.pages.BCPage;
import net.evvavo.battlecore.client.screen.pages.RoomPage;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SUpdateRoomModePacket;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.ModeConfigEntry;
import net.evvavo.battlecore.system.room.GameRoom;

import org.jetbrains.annotations.NotNull;

public class GameModeConfigScreen extends Screen {
    private static final int BUTTON_HEIGHT = 25;
    private static final int MODE_X = 10;
    private static final int CONFIG_X = 150;
    private static final int LIST_TOP = 45;

    private final Screen parent;
    private int modeScroll = 0;
    private int configScroll = 0;
    private int visibleCount;
    private List<Supplier<GameMode>> modes;
    private List<ModeConfigEntry> configs = new ArrayList<>();
    /**
     * May be null; then no config entries are built, and confirm passes null only to a
     * CreatRoomScreen parent.
     */
    private GameMode currentMode;

    public GameModeConfigScreen(Screen parent, @Nullable GameMode gameMode) {
        super(Component.m_237119_());
        this.parent = parent;
        this.currentMode = gameMode;
    }

    @Override
    protected void m_7856_() {
        // Clearing first keeps the repeated rebuilds from stacking duplicate buttons.
        this.m_169413_();
        modes = GameModManager.getInstance().listModes().stream().toList();
        // One row per 25 px between LIST_TOP and LIST_TOP above the bottom, where the scroll
        // bars end. For example, 250 gives 160 / 25 = 6 visible rows.
        visibleCount = (f_96544_ - 2 * LIST_TOP) / BUTTON_HEIGHT;

        createModeButtons();
        createConfigButtons();
        this.m_142416_(new BCButton(this.f_96543_ - 90, this.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.confirm"), b -> {
            if(parent instanceof CreatRoomScreen creatRoomScreen){
                creatRoomScreen.setGameMode(currentMode);
            }
            else if(parent instanceof BattleMainScreen battleMainScreen && currentMode != null){
                BCPage page = battleMainScreen.getPage();
                if(page instanceof RoomPage roomPage){
                    GameRoom room = roomPage.getRoom();
                    if(room != null){
                        room.setGameMode(currentMode);
                        BCNetworkHandler.sendToServer(new C2SUpdateRoomModePacket(room.getID(), currentMode.serializeNBT()));
                    }
                }
            }
            // The screen closes in every case, even when nothing was applied.
            m_7379_();
        }));
    }

    /**
     * Builds at most visibleCount buttons, starting at modeScroll, each 25 px below the last.
     */
    private void createModeButtons() {
        for (int i = 0; i < visibleCount; i++) {
            int index = modeScroll + i;
            if (index >= modes.size()) break;

            GameMode mode = modes.get(index).get();
            int y = LIST_TOP + i * BUTTON_HEIGHT;

            BCButton button = new BCButton(MODE_X, y, 100, 20, mode.getModeName(), b -> {
                // A newly picked mode starts its config list at the top, and the full rebuild
                // refreshes both the highlight and the entries.
                currentMode = mode;
                configScroll = 0;
                this.m_7856_();
            });

            // Matched by name, so a different instance with the same name still shows as selected.
            button.setSelected(currentMode != null && currentMode.getModeName().equals(mode.getModeName()));

            this.m_142416_(button);
        }
    }

    private void createConfigButtons() {
        if (currentMode == null) return;

        // Stored in the field so the config scroll bar and the wheel limit use this mode's entry
        // count.
        configs = currentMode.getConfigEntries();

        for (int i = 0; i < visibleCount; i++) {
            int index = configScroll + i;
            if (index >= configs.size()) break;

            ModeConfigEntry entry = configs.get(index);
            int y = LIST_TOP + i * BUTTON_HEIGHT;

            BCButton button = new BCButton(CONFIG_X, y, 200, 20, entry.getText(), b -> {
                // The label is re-read from the entry after the click, so only this button changes
                // and no rebuild is needed.
                entry.click();
                b.m_93666_(entry.getText());
            });

            this.m_142416_(button);
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280509_(0, 30, f_96543_, 31, 0xFFFFFFFF);
        guiGraphics.m_280509_(0, f_96544_ - 31, f_96543_, f_96544_ - 30, 0xFFFFFFFF);
        guiGraphics.m_280509_(120, 31, 121, f_96544_ - 31, 0xFFFFFFFF);

        Component text = Component.m_237115_("gui.battlecore.game_mode_config");
        guiGraphics.m_280430_(f_96547_, text, f_96543_ / 2 - f_96547_.m_92852_(text) / 2, 15, 0xFFFFFFFF);

        Component modeListText = Component.m_237115_("gui.battlecore.mode_list");
        guiGraphics.m_280430_(f_96547_, modeListText, MODE_X, 20, 0xFFFFFFFF);

        renderScrollBar(guiGraphics, 115, modes.size(), modeScroll);
        renderScrollBar(guiGraphics, 355, configs.size(), configScroll);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderScrollBar(GuiGraphics gui, int x, int size, int scroll) {
        // Nothing is drawn when every row fits; this also keeps maxScroll below at least 1, so it
        // cannot divide by zero.
        if (size <= visibleCount) {
            return;
        }
        int top = LIST_TOP;
        int bottom = f_96544_ - LIST_TOP;

        int barArea = bottom - top;
        gui.m_280509_(x, top, x + 4, bottom, 0x55000000);

        float percent = (float) visibleCount / size;
        // For example, 6 visible of 25 in a 160 px area gives a 38 px bar. A scroll of 5 out of
        // 19 moves it 122 * 5 / 19 = 32 px down. The bar is never shorter than 10 px.
        int barHeight = Math.max((int) (barArea * percent), 10);

        int maxScroll = size - visibleCount;
        int maxMove = barArea - barHeight;
        int barY = top + (int) (maxMove * ((float) scroll / maxScroll));

        gui.m_280509_(x, barY, x + 4, barY + barHeight, 0xFFAAAAAA);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // the mode list lies left of the divider at x = 120
        if (mouseX < 120) {
            int max = Math.max(modes.size() - visibleCount, 0);
            // A positive delta moves up one row and anything else moves down one. The result is
            // clamped so the last row can reach no higher than the bottom, and to 0 when all rows
            // fit.
            modeScroll += (delta > 0 ? -1 : 1);
            modeScroll = Mth.m_14045_(modeScroll, 0, max);
        } else if (mouseX < f_96543_) {
            int max = Math.max(configs.size() - visibleCount, 0);
            configScroll += (delta > 0 ? -1 : 1);
            configScroll = Mth.m_14045_(configScroll, 0, max);
        }
        // The whole screen is rebuilt so the new offset takes effect. Scrolls at or past the right
        // edge change neither offset but still rebuild.
        this.m_7856_();
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Shows parent again; when parent is null, the base close runs first.
        if(parent == null) {
            super.m_7379_();
        }
        getMinecraft().m_91152_(parent);
    }
}
