/*
 * A room-creation form with a name box, map and mode buttons that open their own config screens, a
 * player-limit button cycling from 2 to 20, and a create button. setMap and setGameMode store the
 * choices, and init reads them for the button labels, so a change shows on the next rebuild.
 * Creating needs both a mode and a map: it builds a GameRoom, sends its NBT to the server and
 * returns to the parent screen. A missing choice shows a tip that slides and fades the same way as
 * BattleMainScreen's.
 */
package net.evvavo.battlecore.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SCreatRoomPacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.room.GameRoom;

import org.jetbrains.annotations.NotNull;

public class CreatRoomScreen extends Screen {
    private final Screen parent;
    private EditBox roomNameBox;
    /**
     * Null until the first init. After that it carries the typed name across rebuilds and trips to
     * the config screens.
     */
    private String roomName = null;
    private BCButton mapSelectButton;
    private BCButton modeSelectButton;
    private BCButton playerLimitButton;
    /**
     * The button cycles this value from 2 to 20, and it starts at the maximum.
     */
    private int playerLimit = 20;

    //底部tips提示
    public int maxTipsTime = 40;
    public int tipsTime = 0;
    public Component tips = Component.m_237119_();


    /**
     * Stays null until setMap is called. Creating is refused while this or gameMode is null.
     */
    private GameMap map = null;

    private GameMode gameMode = null;

    public CreatRoomScreen(Screen parent) {
        super(Component.m_237119_());
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;

        // A rebuild, such as a resize, keeps the text typed into the box it replaces.
        if (this.roomNameBox != null) {
            this.roomName = this.roomNameBox.m_94155_();
        }
        this.roomNameBox = new EditBox(this.f_96547_, centerX - 100, 35, 200, 20, Component.m_237119_());
        this.roomNameBox.m_94199_(20);
        // The default name is the player's display name plus a fixed suffix. It is applied only
        // while nothing has been saved, so an edited or emptied name survives rebuilds.
        if (this.getMinecraft().f_91074_ != null && this.roomName == null){
            this.roomName = this.getMinecraft().f_91074_.m_5446_().getString() + "的房间";
        }
        this.roomNameBox.m_94144_(this.roomName);
        this.m_142416_(this.roomNameBox);

        Component mapText = map == null
                ? Component.m_237115_("gui.battlecore.select_map")
                : Component.m_237115_(map.getMapName());
        this.mapSelectButton = new BCButton(centerX - 100, 60, 200, 20, mapText,
                b -> {
                    // The box is recreated on every init, so its text is saved before leaving for
                    // the next init to restore.
                    this.roomName = this.roomNameBox.m_94155_();
                    this.getMinecraft().m_91152_(new GameMapConfigScreen(this, this.map));
                });
        this.m_142416_(this.mapSelectButton);

        Component modeText = gameMode == null
                ? Component.m_237115_("gui.battlecore.select_mode")
                : gameMode.getModeName();
        this.modeSelectButton = new BCButton(centerX - 100, 85, 200, 20, modeText,
                b -> {
                    this.roomName = this.roomNameBox.m_94155_();
                    this.getMinecraft().m_91152_(new GameModeConfigScreen(this, this.gameMode));
                });
        this.m_142416_(this.modeSelectButton);

        BCButton createRoom = new BCButton(this.f_96543_ - 90, this.f_96544_ - 25, 80, 20,
                Component.m_237115_("gui.battlecore.create_room"),
                b -> {
                    // Mode is checked before map, so when both are missing only the mode tip
                    // appears.
                    if(gameMode != null && map != null){
                        // The name is read straight from the box, not from roomName, so it is the
                        // text currently shown.
                        GameRoom gameRoom = new GameRoom(this.roomNameBox.m_94155_(), map.getMapId());
                        gameRoom.setGameMode(gameMode);
                        gameRoom.setMaxRoomPlayers(playerLimit);
                        BCNetworkHandler.sendToServer(new C2SCreatRoomPacket(gameRoom.serializeNBT()));
                        // Closing goes through the override below, which returns to the parent
                        // when there is one.
                        this.m_7379_();
                    }else if(gameMode == null){
                        this.setTips(Component.m_237115_("message.battlecore.set_game_mode"));
                    } else {
                        this.setTips(Component.m_237115_("message.battlecore.set_game_map"));
                    }
                });
        this.playerLimitButton = new BCButton(centerX - 100, 110, 200, 20, Component.m_237113_("" + playerLimit),
                b -> {
                    // 20 becomes 21 and wraps to 2, so the range is 2–20 inclusive.
                    playerLimit++;
                    if(playerLimit > 20){
                        playerLimit = 2;
                    }
                    // Only the label changes, with no rebuild, because playerLimit is read again
                    // on each init.
                    playerLimitButton.m_93666_(Component.m_237113_("" + playerLimit));
                });
        this.m_142416_(this.playerLimitButton);

        this.m_142416_(createRoom);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        this.m_280273_(pGuiGraphics);

        pGuiGraphics.m_280509_(0, 30, this.f_96543_, 31, -1);
        pGuiGraphics.m_280509_(0, this.f_96544_ - 31, this.f_96543_, this.f_96544_ - 30, -1);

        Component room = Component.m_237115_("gui.battlecore.room_name");
        // Each label is centred on the screen, shifted 150 pixels left, and placed 5 pixels below
        // its widget's top (35, 60, 85, 110).
        pGuiGraphics.m_280430_(this.f_96547_, room, (this.f_96543_ - this.f_96547_.m_92852_(room)) / 2 - 150, 40, -1);
        Component map = Component.m_237115_("gui.battlecore.game_map");
        pGuiGraphics.m_280430_(this.f_96547_, map, (this.f_96543_ - this.f_96547_.m_92852_(map)) / 2 - 150, 65, -1);
        Component mode = Component.m_237115_("gui.battlecore.game_mode");
        pGuiGraphics.m_280430_(this.f_96547_, mode, (this.f_96543_ - this.f_96547_.m_92852_(mode)) / 2 - 150, 90, -1);
        Component num = Component.m_237115_("gui.battlecore.player_count");
        pGuiGraphics.m_280430_(this.f_96547_, num, (this.f_96543_ - this.f_96547_.m_92852_(num)) / 2 - 150, 115, -1);

        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);

        renderTips(pGuiGraphics);
    }

    @Override
    public void m_7379_() {
        // Without a parent the default close behaviour runs.
        if (parent != null) {
            this.getMinecraft().m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }

    @Override
    public void m_86600_() {
        // Only the tip countdown runs on tick. This screen has no pages to forward ticks to.
        if (tipsTime > 0) tipsTime --;
    }

    public void setTips(Component component){
        this.tips = component;
        this.tipsTime = maxTipsTime;
    }

    private void renderTips(GuiGraphics guiGraphics) {
        if (tipsTime <= 0) return;

        float partialTicks = getMinecraft().m_91296_();
        float time = tipsTime - partialTicks;
        // A tip set with 40 ticks starts at progress 1.0. Progress under 0.2, that is below 8
        // ticks left, fades it out.
        float progress = time / maxTipsTime;

        float offsetY = 0;
        float alpha = 1.0f;

        if (progress > 0.8f) {
            float enter = (progress - 0.8f) / 0.2f;
            offsetY = 30 * enter;

        } else if (progress < 0.2f) {
            float leave = progress / 0.2f;
            offsetY = 30 * (1.0f - leave);
            alpha = leave;
        }

        int boxWidth = 140;
        int boxHeight = 30;
        int x = 0;
        int baseY = this.f_96544_ - boxHeight;
        int y = (int) (baseY + offsetY);

        int alphaInt = (int)(alpha * 255);
        // The same colour scheme as BattleMainScreen: a half-alpha black background with an
        // outline and text that share the box's alpha.
        int backgroundColor = (alphaInt / 2) << 24;
        int outlineColor = (alphaInt << 24) | 0xFFFFFF;
        int textColor = (alphaInt << 24) | 0xFF0000;

        guiGraphics.m_280509_(x, y, x + boxWidth, y + boxHeight, backgroundColor);
        guiGraphics.m_280637_(x, y, boxWidth, boxHeight, outlineColor);

        guiGraphics.m_280430_(this.f_96547_,this.tips,x + (boxWidth - this.f_96547_.m_92852_(this.tips)) / 2,y + (boxHeight -this.f_96547_.f_92710_) / 2,textColor);
    }

    public GameMap getMap() {
        return map;
    }

    public void setMap(GameMap map) {
        this.map = map;
    }


    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
