/*
 * Shows the room the local player belongs to, with host or member actions along the bottom edge,
 * the room's map and mode settings in a 100-pixel left column, and a two-column roster on the
 * right. init and the start of createWidgets both resolve the room from RoomManager using the room
 * ID stored on the player, and -1 is used when there is no player. render reads that stored room.
 * renderRoomInfo fetches the room again by its ID, so the text reflects RoomManager's current
 * entry. Each action button sends one client-to-server packet and then calls m_7379_ on the owning
 * screen.
 */
package net.evvavo.battlecore.client.screen.pages;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.GameModeConfigScreen;
import net.evvavo.battlecore.client.screen.widgets.button.BCButton;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SChangeTeamPacket;
import net.evvavo.battlecore.network.client.C2SCloseRoomPacket;
import net.evvavo.battlecore.network.client.C2SLeaveRoomPacket;
import net.evvavo.battlecore.network.client.C2SStartGamePacket;
import net.evvavo.battlecore.network.client.C2SStopGamePacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

import org.jetbrains.annotations.Nullable;

/**
 * Page that is drawn only while a room can be resolved; otherwise render shows a centred notice in
 * its place.
 */
public class RoomPage extends BCPage{

    /**
     * Room shown by this page; null means the player is in no room, or the looked-up ID has no
     * entry in the room map.
     */
    @Nullable
    private GameRoom room;

    public RoomPage(BattleMainScreen screen) {
        super(screen);
    }

    public void setRoom(@Nullable GameRoom room) {
        this.room = room;
    }

    @Nullable
    public GameRoom getRoom() {
        return room;
    }

    /**
     * Buttons are laid out from right to left: pX starts 90 pixels left of the screen's right edge
     * and moves 85 left after each 80-wide button. With a width of 400, a host before the start
     * gets Start at 310, Change Mode at 225 and Close Room at 140.
     */
    @Override
    protected void createWidgets() {
        // Falls back to the player's current room when setRoom was never called or was given null,
        // so buttons can still be built before init runs.
        if (room == null) {
            int roomId = -1;
            if (Minecraft.m_91087_().f_91074_ != null) {
                roomId = BCCapabilityHandler.getPlayerRoomID(Minecraft.m_91087_().f_91074_);
            }
            room = RoomManager.getInstance().getGameRoomMap().get(roomId);
        }
        if (room != null){
            LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;

            if (localPlayer != null) {
                int pX = screen.f_96543_ - 90;
                // Only the host sees start/stop, mode and close actions; every other member gets a
                // single leave button in the rightmost position.
                if (room.isHost(localPlayer.m_20148_())){
                    if (!room.isStarted()) {
                        //开始游戏
                        BCButton startButton = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.start_game"), b -> {
                            BCNetworkHandler.sendToServer(new C2SStartGamePacket(room.getID()));
                            screen.m_7379_();
                        });
                        addWidget(startButton);
                        pX -= 85;

                        //修改模式
                        BCButton changeMode = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.change_mode"), b -> {
                            // Opens the mode editor with this screen as its parent and sends
                            // nothing; it is offered only while the game has not started.
                            Minecraft.m_91087_().m_91152_(new GameModeConfigScreen(screen, room.getGameMode()));
                        });
                        addWidget(changeMode);
                        pX -= 85;
                    } else {
                        //结束游戏
                        BCButton stopButton = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.end_game"), b -> {
                            BCNetworkHandler.sendToServer(new C2SStopGamePacket(room.getID()));
                            screen.m_7379_();
                        });
                        addWidget(stopButton);
                        pX -= 85;
                    }
                    //解散房间
                    BCButton closeRoom = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.close_room"), b -> {
                        BCNetworkHandler.sendToServer(new C2SCloseRoomPacket(room.getID()));
                        screen.m_7379_();
                    });
                    addWidget(closeRoom);
                    pX -= 85;
                } else {
                    //离开房间
                    BCButton leaveButton = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.leave_room"), b -> {
                        // Unlike the host packets, this one carries no room ID.
                        BCNetworkHandler.sendToServer(new C2SLeaveRoomPacket());
                        screen.m_7379_();
                    });
                    addWidget(leaveButton);
                    pX -= 85;
                }
                // A team switch is offered to host and members alike, but only during a running
                // team match, and it takes the next free position to the left.
                if (room.isStarted() && room.getGameMode().isTeamMatch()) {
                    BCButton changeTeam = new BCButton(pX, screen.f_96544_ - 25, 80, 20, Component.m_237115_("gui.battlecore.change_team"), b -> {
                        BCNetworkHandler.sendToServer(new C2SChangeTeamPacket());
                        screen.m_7379_();
                    });
                    addWidget(changeTeam);
                }
            }
        }
    }

    @Override
    public void init(){
        super.init();
        // Re-reads the room on every init, replacing any room passed through setRoom with the one
        // matching the player's stored room ID.
        int roomId = -1;
        if (Minecraft.m_91087_().f_91074_ != null) {
            roomId = BCCapabilityHandler.getPlayerRoomID(Minecraft.m_91087_().f_91074_);
        }
        room = RoomManager.getInstance().getGameRoomMap().get(roomId);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        //渲染房间界面边框
        guiGraphics.m_280509_(0, 45, screen.f_96543_, 46, 0xFFFFFFFF);
        guiGraphics.m_280509_(100, 46, 101, screen.f_96544_ - 31, 0xFFFFFFFF);

        guiGraphics.m_280509_(0, 120, 100, 121, 0xFFFFFFFF);

        guiGraphics.m_280509_(0, 120, 100, 121, 0xFFFFFFFF);

        if (room == null){
            Component text = Component.m_237115_("message.battlecore.no_room_joined");
            // Centred horizontally as (screen width - text width) / 2 and placed at half the
            // screen height; the early return skips both the info panel and the roster.
            guiGraphics.m_280430_(screen.getFont(), text, (screen.f_96543_ - screen.getFont().m_92895_(text.getString())) / 2, (screen.f_96544_) / 2, 0xFFFFFFFF);
            return;
        }
        renderRoomInfo(guiGraphics);
        renderPlayerList(guiGraphics);
    }

    private void renderRoomInfo(GuiGraphics guiGraphics) {
        if (room == null) return;
        //获取房间数据
        GameRoom gameRoom = RoomManager.getInstance().getRoom(room.getID());

        if (gameRoom == null) return;

        //渲染房间名字
        int y = 35;
        Component roomName = Component.m_237115_(gameRoom.getRoomName()).m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW);
        // The room name is bold yellow, wrapped in angle brackets, and centred on the screen using
        // the width of the name alone.
        guiGraphics.m_280430_(screen.getFont(), Component.m_237113_("<").m_7220_(roomName).m_130946_(">"), screen.f_96543_ / 2 - screen.f_96547_.m_92852_(roomName) / 2, y, 0xFFFFFFFF);
        y += 14;

        //渲染地图
        GameMap gameMap = gameRoom.getGameMap();

        if (gameMap != null) {
            // Draws the map's texture as a 96x54 picture at x=2, inside the 100-pixel left column;
            // its name is centred on x=50 and placed 58 pixels below.
            guiGraphics.m_280163_(gameMap.getTexture(), 2, y, 0, 0, 96, 54, 96, 54);
            Component text = Component.m_237115_(gameMap.getMapName());
            guiGraphics.m_280430_(screen.getFont(), text, 50 - screen.f_96547_.m_92852_(text) / 2, y + 58, 0xFFFFFFFF);
        }
        // Advances by a fixed 75 pixels whether or not a map exists, so the mode lines stay in the
        // same place.
        y += 75;

        //渲染模式
        GameMode gameMode = gameRoom.getGameMode();
        // An empty component is used as the parent so that bold and underline style the whole mode
        // name.
        MutableComponent modeName = Component.m_237119_().m_7220_(gameMode.getModeName()).m_130944_(ChatFormatting.BOLD, ChatFormatting.UNDERLINE);
        guiGraphics.m_280430_(screen.getFont(), modeName, 50 - screen.f_96547_.m_92852_(modeName) / 2, y, 0xFFFFFFFF);
        y += 15;
        //团队战
        Component teamMatch = Component.m_237115_("gui.battlecore.team_battle").m_7220_(Component.m_237115_(gameMode.isTeamMatch() ? "gui.battlecore.yes" : "gui.battlecore.no"));
        guiGraphics.m_280430_(screen.getFont(), teamMatch, 5, y, 0xFFFFFFFF);
        y += 15;
        //目标点数
        Component score = Component.m_237115_("gui.battlecore.target_score").m_130946_(String.valueOf(gameMode.getTargetScore()));
        guiGraphics.m_280430_(screen.getFont(), score, 5, y, 0xFFFFFFFF);
        y += 15;
        //游戏时间
        if (gameMode.getMaxTime() == 0) {
            Component time = Component.m_237115_("gui.battlecore.no_time_limit");
            guiGraphics.m_280430_(screen.getFont(), time, 5, y, 0xFFFFFFFF);
        } else {
            // Integer division by 60 and then 20 gives the minutes figure, e.g. 36000 -> 600 ->
            // 30; any value below 1200 shows as 0.
            Component time = Component.m_237115_("gui.battlecore.game_time").m_130946_(String.valueOf(gameMode.getMaxTime() / 60 / 20)).m_7220_(Component.m_237115_("gui.battlecore.minute"));
            guiGraphics.m_280430_(screen.getFont(), time, 5, y, 0xFFFFFFFF);
        }
    }

    /**
     * Draws a 2x10 grid to the right of x=100 and fills it with up to 20 online room members,
     * hosts first. It needs the client network connection to look up each member's player info.
     */
    private void renderPlayerList(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.m_91087_();
        if (room == null || mc.m_91403_() == null) {
            return;
        }

        //定义玩家列表区域
        final int areaX = 100;          //左边界
        final int areaY = 45;           //上边界
        final int areaWidth = screen.f_96543_ - areaX;    //总宽度
        // With a screen height of 256, the area is 180 tall, so rowHeight is 18; integer division
        // can leave a few unused pixels at the bottom.
        final int areaHeight = screen.f_96544_ - 76;  //总高度
        final int columnWidth = areaWidth / 2;   //每列宽度
        final int rowHeight = areaHeight / 10;       //每行高度

        //绘制网格线
        //横向分割线
        for (int i = 0; i < 10; i++) {
            int y = areaY + i * rowHeight;
            guiGraphics.m_280509_(areaX, y, areaX + areaWidth, y + 1, 0xFFFFFFFF);
        }
        //纵向分割线
        guiGraphics.m_280509_(areaX + columnWidth, areaY, areaX + columnWidth + 1, areaY + areaHeight, 0xFFFFFFFF);

        //获取并排序玩家列表
        List<UUID> sortedPlayers = new ArrayList<>(room.getPlayerSet());
        // List.sort is stable, so hosts move to the front and all other members keep the iteration
        // order of the room's player set.
        sortedPlayers.sort((uuid1, uuid2) -> {
            boolean isHost1 = room.isHost(uuid1);
            boolean isHost2 = room.isHost(uuid2);

            if (isHost1 && !isHost2) return -1;
            if (!isHost1 && isHost2) return 1;
            return 0;
        });

        //渲染玩家
        int index = 0;
        for (UUID uuid : sortedPlayers) {
            if (index >= 20) break; //最多20个格子

            // A member who has no entry in the connection's player list is skipped without using
            // up a cell, so the grid stays packed.
            PlayerInfo playerInfo = mc.m_91403_().m_104949_(uuid);
            if (playerInfo == null) continue;

            //计算格子位置
            int column = index / 10;    //0或1
            int row = index % 10;       //0-9
            int slotX = areaX + column * columnWidth;
            int slotY = areaY + row * rowHeight;

            //渲染头像
            int headSize = Math.min(16, Math.max(rowHeight - 4, 1));  //头像大小
            int headX = slotX + 5;
            int headY = slotY + (rowHeight - headSize) / 2;
            renderPlayerHead(guiGraphics, playerInfo, headX, headY, headSize);

            //渲染玩家名字
            int textX = headX + headSize + 5;
            // Centres a 9-pixel text line vertically in the row.
            int textY = slotY + (rowHeight - 9) / 2;
            String playerName = playerInfo.m_105312_().getName();
            guiGraphics.m_280430_(
                    screen.getFont(),
                    Component.m_237115_(room.isHost(uuid) ? "gui.battlecore.host" : "").m_7220_(Component.m_237113_(playerName)).m_130940_(room.isHost(uuid) ? ChatFormatting.YELLOW : ChatFormatting.WHITE),
                    textX,
                    textY + 1,
                    0xFFFFFFFF
            );

            //渲染延迟
            int ping = playerInfo.m_105330_();
            // Negative latency shows as "--"; every other value shows as the number followed by
            // "ms".
            String pingText = "";
            if (ping < 0) {
                pingText += "--";
            } else if (ping < 50) {
                pingText += ping + "ms";
            } else if (ping < 100) {
                pingText += ping + "ms";
            } else {
                pingText += ping + "ms";
            }

            //渲染延迟文本
            int pingX = slotX + columnWidth - screen.getFont().m_92895_(pingText) - 5;
            int pingY = slotY + (rowHeight - 9) / 2 + 1;
            guiGraphics.m_280488_(
                    screen.getFont(),
                    pingText,
                    pingX,
                    pingY,
                    ping < 100 ? 0xFF55FF55 : (ping < 200 ? 0xFFFFFF55 : 0xFFFF5555)
            );

            index++;
        }
    }

    /**
     * Draws the two 8x8 regions of a 64x64 skin texture, scaled to size, at the same position. The
     * hat layer is drawn second so that it covers the head layer.
     */
    private void renderPlayerHead(GuiGraphics guiGraphics, PlayerInfo playerInfo, int x, int y, int size) {
        Minecraft mc = Minecraft.m_91087_();
        GameProfile profile = playerInfo.m_105312_();

        //获取皮肤纹理
        ResourceLocation skin = mc.m_91109_().m_240306_(profile);

        //头部
        guiGraphics.m_280411_(
                skin,
                x,
                y,
                size,
                size,
                8.0F,
                8.0F,
                8,
                8,
                64,
                64
        );

        //帽子层（外层）
        guiGraphics.m_280411_(
                skin,
                x,
                y,
                size,
                size,
                40.0F,
                8.0F,
                8,
                8,
                64,
                64
        );
    }

}
