/*
 * Lobby page: a scrolling column of BCRoomButtons lists the rooms from RoomManager, above join,
 * create-room and refresh buttons. Join and create act only while the player's room id is -1;
 * otherwise a tip asks them to leave first. Join sends C2SJoinRoomPacket for selectedRoomId.
 * Create opens CreatRoomScreen. Refresh sends C2SUpdateRoomInfoPacket and calls screen.m_7856_().
 * index and selectedRoomId persist across rebuilds, so the list keeps its position and highlight
 * until reset.
 */
package net.evvavo.battlecore.client.screen.pages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.CreatRoomScreen;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.client.screen.widgets.button.BCRoomButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SJoinRoomPacket;
import net.evvavo.battlecore.network.client.C2SUpdateRoomInfoPacket;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class LobbyPage extends BCPage{

    /**
     * The room buttons now in widgets, tracked apart so they can be swapped without touching the
     * three fixed buttons.
     */
    private final List<BCRoomButton> roomButtons = new ArrayList<>();

    /**
     * Number of rooms skipped from the top of the map's order.
     */
    private int index = 0;
    private int roomsPerPage;
    /**
     * -1 means none, and the join button rejects any negative value.
     */
    private int selectedRoomId  = -1;

    public LobbyPage(BattleMainScreen screen) {
        super(screen);
    }

    @Override
    protected void createWidgets() {
        // Each row is 16 pixels: screen.f_96544_ 240 gives (240 - 64) / 16 = 11 rows.
        roomsPerPage = (screen.f_96544_ - 62 - 2) / 16;
        BCButton joinButton = new BCButton(screen.f_96543_ - 90, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.join_room"),
                button -> {
                    if (selectedRoomId < 0){
                        screen.setTips(Component.m_237115_("message.battlecore.select_room"));
                        return;
                    }
                    if (Minecraft.m_91087_().f_91074_ != null){
                        int id = BCCapabilityHandler.getPlayerRoomID(Minecraft.m_91087_().f_91074_);
                        // -1 is the value that lets the player join; any other id shows the
                        // leave-first tip instead.
                        if (id == -1){
                            BCNetworkHandler.sendToServer(new C2SJoinRoomPacket(selectedRoomId));
                            // Called only after the join packet has been sent.
                            screen.m_7379_();
                        }else {
                            screen.setTips(Component.m_237115_("message.battlecore.leave_current_room_first"));
                        }
                    }
                });
        addWidget(joinButton);
        BCButton createRoom = new BCButton(screen.f_96543_ - 175, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.creat_room"),
                button -> {
                    if (Minecraft.m_91087_().f_91074_ != null){
                        int id = BCCapabilityHandler.getPlayerRoomID(Minecraft.m_91087_().f_91074_);
                        if (id != -1){
                            screen.setTips(Component.m_237115_("message.battlecore.leave_current_room_first"));
                        }else {
                            Minecraft.m_91087_().m_91152_(new CreatRoomScreen(this.screen));
                        }
                    }
                });
        addWidget(createRoom);
        BCButton reflash = new BCButton(screen.f_96543_ - 175 - 85, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.reflash_room"),
                button -> {
                    BCNetworkHandler.sendToServer(new C2SUpdateRoomInfoPacket());
                    screen.m_7856_();
                });
        addWidget(reflash);
        this.initRoomButton();
    }

    private void initRoomButton(){
        // Only the room buttons are removed; the join, create and refresh buttons stay in widgets.
        for (BCRoomButton bcRoomButton : roomButtons) {
            widgets.remove(bcRoomButton);
        }
        roomButtons.clear();

        roomsPerPage = (screen.f_96544_ - 62 - 2) / 16;
        // Rooms may have gone since the last scroll, so index is clamped as scroll clamps it.
        index = Mth.m_14045_(index, 0, Math.max(RoomManager.getInstance().roomSize() - roomsPerPage, 0));
        int i = 0;
        Map<Integer, GameRoom> rooms = RoomManager.getInstance().getGameRoomMap();
        // Rooms come in the map's iteration order; i counts them from 1, and the first index rooms
        // are skipped.
        for (GameRoom gameRoom : rooms.values()){
            i++;
            if (i <= index) continue;

            // Example: with index 3, the fourth room has i = 4 and sits at y = 32, the top row.
            int y = 32 + (i - 1 - index) * 16;
            BCRoomButton button = new BCRoomButton((screen.f_96543_ - 300) / 2, y, gameRoom, clicked -> {
                // Deselects every other button, so at most one appears selected.
                for (BCRoomButton roomButton : roomButtons){
                    roomButton.setSelected(false);
                }
                selectedRoomId = clicked.getRoomId();
                clicked.setSelected(true);
            });
            // Restores the highlight after a rebuild if the selected room is still listed.
            if (gameRoom.getID() == selectedRoomId){
                button.setSelected(true);
            }
            addWidget(button);
            roomButtons.add(button);
            // Stops after a page of buttons, even if more rooms remain.
            if (roomButtons.size() >= roomsPerPage) break;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderScrollBar(guiGraphics);
        int roomSize = RoomManager.getInstance().roomSize();
        // The "no room" message shows only when the manager has no rooms and no buttons are left.
        if (roomSize == 0 && roomButtons.isEmpty()){
            MutableComponent component = Component.m_237115_("message.battlecore.no_room_available");
            guiGraphics.m_280430_(screen.getFont(), component, (screen.f_96543_ - screen.getFont().m_92852_(component)) / 2,
                    screen.f_96544_ / 2, 0xFFFFFFFF);
        } else if ((roomSize > 0 && roomButtons.isEmpty()) || roomSize == 0 ) {
            screen.m_7856_();
        }
    }

    private void renderScrollBar(GuiGraphics guiGraphics) {
        int totalRooms = RoomManager.getInstance().roomSize();
        // No bar when every room fits on the page.
        if (totalRooms <= roomsPerPage) return;

        int barX = (screen.f_96543_ + 300) / 2 + 5;
        int barY = 31;
        int barHeight = screen.f_96544_ - 62;
        guiGraphics.m_280509_(
                barX, barY, barX + 4, barY + barHeight, 0x66000000);

        // Example: screen.f_96544_ 240 gives barHeight 178; with 11 rows and 22 rooms the slider
        // is 89 high, maxMove is 89, and index 11 of 11 puts sliderY at 31 + 89 = 120.
        float scrollPercent = (float) roomsPerPage / totalRooms;
        int sliderHeight = Math.max((int) (barHeight * scrollPercent), 10);
        int maxMove = barHeight - sliderHeight;
        float scroll = (float) index / Math.max(totalRooms - roomsPerPage, 1);
        int sliderY = barY + (int) (scroll * maxMove);
        guiGraphics.m_280509_(
                barX, sliderY, barX + 4, sliderY + sliderHeight, 0xFFAAAAAA);
    }

    @Override
    public void scroll(double delta, double mouseX, double mouseY) {
        // Moves one room per event, whatever the size of delta. Unlike ClassPage, it calls
        // screen.m_7856_() even when index is already at a bound.
        index += delta > 0 ? -1 : 1;
        index = Mth.m_14045_(index, 0, Math.max(RoomManager.getInstance().roomSize() - roomsPerPage, 0));
        screen.m_7856_();
    }

    /**
     * Leaves roomButtons and roomsPerPage as they are until the next build.
     */
    public void reset(){
        index = 0;
        selectedRoomId = -1;
    }
}
