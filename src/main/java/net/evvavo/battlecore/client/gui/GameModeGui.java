/*
 * Draws a client-side overlay for players in a started game room: teammate head markers, the local
 * player's point markers with distance labels, and a scoreboard-style player list. render() is the
 * entry point and bails out unless a local player, a room ID other than -1 and a started room all
 * exist. Both marker kinds go through worldToScreen(), which projects a world position with the
 * camera's axes and field of view. If the result falls inside a centred ellipse it is drawn there;
 * otherwise it is pinned to the ellipse edge with a rotated arrow. tick() must run each client
 * tick so the list's visibility and the showTick countdown stay current.
 */
package net.evvavo.battlecore.client.gui;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.marker.PointMarker;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Client-only overlay, reachable only through INSTANCE because the constructor is private, so the
 * list flag and countdown are shared by every caller.
 */
@OnlyIn(Dist.CLIENT)
public class GameModeGui implements IGuiOverlay {

    /**
     * Single shared overlay; tick() and render() must both be called on this same object for
     * showTick and showPlayerList to take effect.
     */
    public static final GameModeGui INSTANCE = new GameModeGui();

    /**
     * Full width of the non-team player list, split into two 170-pixel columns by
     * renderNormalPlayerList.
     */
    public static final int TAB_WIDTH = 340;
    private final Minecraft mc;
    /**
     * Recomputed on every tick() from f_92099_.m_90857_(), so it is never latched between ticks.
     */
    private boolean showPlayerList;
    /**
     * Countdown in ticks that keeps the player list visible after showPlayerList turns false;
     * tick() lowers it by one until it reaches 0, and other code can set it through the generated
     * setter.
     */
    @Getter
    @Setter
    private int showTick;

    /**
     * 13×13 arrow texture shared by teammate and point markers whenever their target is off the
     * visible ellipse.
     */
    public static final ResourceLocation MARKER = ResourceLocation.fromNamespaceAndPath("shel_battlecore", "textures/marker/marker.png");

    private GameModeGui() {
        this.mc = Minecraft.m_91087_();
        this.showPlayerList = false;
        this.showTick = 0;
    }

    public void tick() {
        // Copied fresh each tick rather than toggled, so the list follows the key state directly.
        this.showPlayerList = mc.f_91066_.f_92099_.m_90857_();
        // Guarded so the countdown stops at 0 and never goes negative.
        if (this.showTick > 0) {
            --showTick;
        }
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        int roomID = BCCapabilityHandler.getPlayerRoomID(player);
        if (roomID == -1) return;
        RoomManager roomManager = RoomManager.getInstance();
        GameRoom room = roomManager.getRoom(roomID);
        if (room == null || !room.isStarted()) return;
        // Room info is drawn first so the markers and the list are layered over it.
        room.renderInfo(gui, guiGraphics, partialTick, screenWidth, screenHeight);
        this.renderTeamMemberMarker(guiGraphics, screenWidth, screenHeight, partialTick, room);
        this.renderPointMarkers(guiGraphics, screenWidth, screenHeight, partialTick, room);
        // A positive showTick shows the list even when the key flag is false; for example, setting
        // it to 40 keeps it on screen for 40 ticks.
        if (showPlayerList || showTick > 0) {
            this.renderPlayerList(guiGraphics, room, screenWidth, screenHeight);
        }
    }

    //渲染队友标记
    private void renderTeamMemberMarker(GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick, GameRoom room) {
        // Both client objects are read on every iteration, so the method exits early if either is
        // missing.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Team team = mc.f_91074_.m_5647_();
        Map<UUID, GamePlayerData> dataMap = room.getGameMode().getPlayerDataMap();
        // Every entry in the mode's player data map is a candidate, but only same-team players
        // with a known PlayerInfo and a loaded entity get a marker.
        for (UUID uuid : dataMap.keySet()) {
            //排除自身
            if (uuid.equals(mc.f_91074_.m_20148_())) continue;
            PlayerInfo playerInfo = mc.f_91074_.f_108617_.m_104949_(uuid);
            if (playerInfo == null) continue;
            PlayerTeam playerTeam = playerInfo.m_105340_();
            // If either side has no team, the teammate check cannot be made, so no marker is
            // drawn.
            if (playerTeam == null || team == null) continue;
            //队伍检查
            if (!playerTeam.m_5758_().equals(team.m_5758_())) continue;
            // An entity is needed for the interpolated position and distance, so players outside
            // the loaded world are skipped.
            Player targetPlayer = mc.f_91073_.m_46003_(uuid);
            if (targetPlayer == null || targetPlayer.m_5833_()) continue;

            //计算标记位置
            Vec3 worldPos = targetPlayer.m_20318_(partialTick)
                    .m_82520_(0, 1.0, 0);
            Camera camera = mc.f_91063_.m_109153_();
            float scale = 0.5f;
            // The head is 16 units drawn at half scale, giving 8 screen pixels, which is the width
            // passed to worldToScreen.
            int headSize = (int) (16 * scale);
            var pair = worldToScreen(worldPos, camera, screenWidth, screenHeight, partialTick, headSize);
            Vec2 screenPos = pair.getFirst();
            boolean inScreen = pair.getSecond();
            // Angle in degrees of the marker as seen from screen centre; for example, a point
            // straight right of centre gives 0 and one straight below gives 90.
            float arrowAngle = (float) Math.toDegrees(Math.atan2(
                    screenPos.f_82471_ - (float) screenHeight / 2,
                    screenPos.f_82470_ - (float) screenWidth / 2
            ));

            PoseStack poseStack = guiGraphics.m_280168_();
            // Pushed here and popped at the loop's end, so the scale and translation do not leak
            // into the next teammate's marker.
            poseStack.m_85836_();
            //绘制头像
            poseStack.m_85841_(scale, scale, 1.0f);
            // The position is divided by scale because the scale factor was applied first; with
            // scale 0.5, an x of 300 becomes a translation of 600, which lands back at 300 on
            // screen.
            poseStack.m_252880_(screenPos.f_82470_ / scale, screenPos.f_82471_ / scale, 0);

            //设置透明度
            float alpha = 1.0F;
            //队友位于10格内时按距离调整透明度
            double distance = mc.f_91074_.m_20270_(targetPlayer);
            // Only teammates within 10 blocks fade; farther ones keep full alpha unless the next
            // check halves it.
            if (distance <= 10.0) {
                float ratio = Mth.m_184631_((float) distance, 2.0F, 8.0F, 0.0F, 1.0F);
                alpha *= ratio;
            }

            // A marker that is on screen and for which m_142582_ holds is halved in alpha, so 1.0
            // becomes 0.5.
            if (mc.f_91074_.m_142582_(targetPlayer) && inScreen) {
                alpha *= 0.5F;
            }
            //准星对准头像时绘制名称
            if (screenPos.f_82470_ >= ((float) screenWidth / 2 - 8 * scale) &&
                    screenPos.f_82470_ <= ((float) screenWidth / 2 + 8 * scale) &&
                    screenPos.f_82471_ >= ((float) screenHeight / 2 - 16 * scale) &&
                    screenPos.f_82471_ <= (float) screenHeight / 2) {
                String name = targetPlayer.m_5446_().getString();
                // Name background and text use unscaled coordinates inside the scaled pose,
                // centred on the head with the name's half width on each side.
                guiGraphics.m_280509_(-mc.f_91062_.m_92895_(name) / 2 - 1,
                        16 + 1,
                        mc.f_91062_.m_92895_(name) / 2 + 1,
                        16 + 10 + 2,
                        0x88000000);
                guiGraphics.m_280137_(mc.f_91062_, name, 0, 16 + 2, 0xFFFFFFFF);
                // Aiming at a teammate overrides any fading so their name and head are fully
                // opaque.
                alpha = 1.0F;
            }

            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);

            GameProfile profile = playerInfo.m_105312_();
            ResourceLocation skinLocation = mc.m_91109_().m_240306_(profile);
            // Two 16×16 regions of the 128×128 skin are drawn at the same spot, so the second
            // layers over the first; both take the alpha set just above.
            guiGraphics.m_280163_(
                    skinLocation,
                    -8, 0,
                    16.0F, 16.0F,
                    16, 16,
                    128, 128);
            guiGraphics.m_280163_(
                    skinLocation,
                    -8, 0,
                    80.0F, 16.0F,
                    16, 16,
                    128, 128);
            //绘制方向箭头
            if (!inScreen) {
                // A nested push keeps the arrow's extra offset and rotation local, so the outer
                // pop still restores the head transform.
                poseStack.m_85836_();
                poseStack.m_252880_(0, 8, 0);
                // The arrow is turned by the marker's angle from centre plus 270 degrees around
                // the screen axis.
                poseStack.m_252781_(new Quaternionf().rotateZ((float) Math.toRadians(arrowAngle + (90.0f + 180.0f))));
                float r = 0.25F, g = 1.0F, b = 0.25F;
                RenderSystem.setShaderColor(r, g, b, alpha);
                guiGraphics.m_280163_(MARKER, -6, 8, 0, 0, 13, 13, 13, 13);
                poseStack.m_85849_();
            }
            // The shader colour and blend are reset before the next iteration, otherwise green
            // tint or partial alpha would carry into later drawing.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
            poseStack.m_85849_();
        }
    }

    //渲染指针标记
    private void renderPointMarkers(GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick, GameRoom room) {
        Map<UUID, GamePlayerData> dataMap = room.getGameMode().getPlayerDataMap();
        // Searches the data map for the local player's own entry, draws only that entry's point
        // markers, then returns at once.
        for (GamePlayerData gamePlayerData : dataMap.values()) {
            //当前不存在玩家跳过
            if (mc.f_91074_ == null) break;
            //仅绘制自身
            if (!gamePlayerData.getUuid().equals(mc.f_91074_.m_20148_())) continue;
            var pointMarkerMap = gamePlayerData.getPointMarkers();
            for (PointMarker marker : pointMarkerMap.values()) {
                Camera camera = mc.f_91063_.m_109153_();
                Vec3 target = marker.getPosition();
                // Straight-line distance from the player to the marker, truncated to whole metres
                // for the label.
                double distance = mc.f_91074_.m_20182_().m_82554_(target);
                Component name = Component.m_237115_(marker.getName());
                String text = (int) distance + "m";
                // Width of the wider of the two label lines, passed to worldToScreen and also used
                // to set the arrow's distance from the label.
                int width = Math.max(mc.f_91062_.m_92895_(text), mc.f_91062_.m_92852_(name));
                int height = mc.f_91062_.f_92710_ * 2;
                var pair = worldToScreen(target, camera, screenWidth, screenHeight, partialTick, width);
                Vec2 screenPos = pair.getFirst();
                boolean inScreen = pair.getSecond();
                float arrowAngle = (float) Math.toDegrees(Math.atan2(screenPos.f_82471_ - (float) screenHeight / 2, screenPos.f_82470_ - (float) screenWidth / 2));
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(screenPos.f_82470_, screenPos.f_82471_, 0);
                // Alpha comes from distance with bounds 5 and 15, scaled to 0–255; close markers
                // therefore fade.
                int alpha = (int) (Mth.m_184631_((float) distance, 5F, 15F, 0F, 1f) * 255f);
                // Alpha goes in the top byte over white; for example, an alpha of 127 gives
                // 0x7FFFFFFF.
                int color = ((alpha << 24) | 0xFFFFFF);
                // At alpha 10 or below nothing is drawn, though the pose push is still matched by
                // the pop after this block.
                if (alpha > 10) {
                    guiGraphics.m_280653_(mc.f_91062_, name, 0, 0, color);
                    guiGraphics.m_280137_(mc.f_91062_, text, 0, 10, color);
                    if (!inScreen) {
                        PoseStack poseStack = guiGraphics.m_280168_();
                        poseStack.m_85836_();
                        poseStack.m_252880_(0, mc.f_91062_.f_92710_, 0);
                        poseStack.m_252781_(new Quaternionf().rotateZ((float) Math.toRadians(arrowAngle + (90.0f + 180.0f))));
                        RenderSystem.enableBlend();
                        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha / 255f);
                        // The arrow sits further out as the label grows: a width of 60 and a line
                        // height of 9 give a height of 18 and an offset of (60+18)/4−6 = 13.
                        guiGraphics.m_280163_(MARKER, -6, (width + height) / 4 - 6, 0, 0, 13, 13, 13, 13);
                        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                        RenderSystem.disableBlend();
                        poseStack.m_85849_();
                    }
                }
                guiGraphics.m_280168_().m_85849_();
            }
            // Only one entry can match the local player's UUID, so the search ends after the first
            // match.
            return;
        }
    }

    //获取渲染坐标,后者表示实体是否存在于屏幕
    private Pair<Vec2, Boolean> worldToScreen(Vec3 worldPos, Camera camera, int screenWidth, int screenHeight, float pPartialTick, int width) {
        // The result pairs the screen position with true only when the point is in front of the
        // camera and inside the ellipse.
        Vec3 cameraPos = camera.m_90583_();
        //世界坐标到相机空间的转换
        Vec3 relative = worldPos.m_82546_(cameraPos);
        //获取相机旋转四元数
        Quaternionf rotation = camera.m_253121_();
        // The axes are the camera rotation applied to the unit x, y and z vectors, with right and
        // look negated; x, y and z below are the offset's components along them.
        Vec3 right = new Vec3(rotation.transform(new Vector3f(1, 0, 0))).m_82490_(-1);
        Vec3 up = new Vec3(rotation.transform(new Vector3f(0, 1, 0)));
        Vec3 look = new Vec3(rotation.transform(new Vector3f(0, 0, 1))).m_82490_(-1);
        //投影到屏幕空间
        double x = relative.m_82526_(right);
        double y = relative.m_82526_(up);
        double z = relative.m_82526_(look);
        //计算缩放因子
        double fov = Math.toRadians(mc.f_91063_.m_109141_(camera, pPartialTick, true));
        //屏幕长宽比
        double aspectRatio = (double) screenWidth / screenHeight;
        //计算投影平面尺寸
        double halfHeight = Math.tan(fov / 2) * Math.max(Math.abs(z), 0.1);
        double halfWidth = halfHeight * aspectRatio;
        //缩放坐标
        double normalizedX = x / halfWidth;
        double normalizedY = y / halfHeight;
        //转换为屏幕坐标
        float screenX = (float) ((float) screenWidth / 2 * (1 + normalizedX));
        float screenY = (float) ((float) screenHeight / 2 * (1 - normalizedY));
        // 椭圆边界检测
        if (z < 0 && isInsideEllipse(screenX, screenY, screenWidth, screenHeight, width)) {
            // Clamped into the screen rectangle for the case where an in-ellipse point still
            // rounds past an edge.
            return Pair.of(new Vec2(Math.max(0, Math.min(screenWidth, screenX)),
                    Math.max(0, Math.min(screenHeight, screenY))), true);
        }
        //边缘投影计算
        return Pair.of(calculateEllipseEdgePosition(x, y, screenWidth, screenHeight), false);
    }

    private boolean isInsideEllipse(float screenX, float screenY, int screenWidth, int screenHeight, int textWidth) {
        float centerX = (float) screenWidth / 2;
        float centerY = (float) screenHeight / 2;
        float marginX = 100;
        float marginY = 30; // 上下边距

        // The vertical semi-axis keeps 30 pixels clear at top and bottom. The horizontal one is
        // √(b²+100²), capped at half the screen width.
        float b = (float) screenHeight / 2 - marginY;
        // For 480×270, b = 105 and a = √(11025+10000) = 145, which is under the 240 cap.
        float a = (float) Math.sqrt(b * b + marginX * marginX);

        float maxA = (float) screenWidth / 2;
        if (a > maxA) a = maxA;

        float dx = screenX - centerX;
        float dy = screenY - centerY;
        // Standard ellipse test. The point (297.9, 96.4) on 480×270 gives 57.9²/145² + 38.6²/105²
        // ≈ 0.16 + 0.14 = 0.30, so it is inside.
        float ellipseValue = (dx * dx) / (a * a) + (dy * dy) / (b * b);
        return ellipseValue <= 1;
    }

    private Vec2 calculateEllipseEdgePosition(double x, double y, int screenWidth, int screenHeight) {
        float centerX = (float) screenWidth / 2;
        float centerY = (float) screenHeight / 2;
        float marginX = 100;
        float marginY = 30; // 上下边距

        // Rebuilds the same ellipse as isInsideEllipse, so edge positions lie on the same boundary
        // that decides what counts as inside.
        float b = (float) screenHeight / 2 - marginY;
        float a = (float) Math.sqrt(b * b + marginX * marginX);

        float maxA = (float) screenWidth / 2;
        if (a > maxA) a = maxA;

        // Negated because screen y grows downward while camera-space up is positive.
        y = -y;
        // The factor that scales (x, y) onto the ellipse boundary. With a = 145, b = 105, x = 3
        // and y = −2: t ≈ 35.55, giving (346.6, 63.9) on a 480×270 screen, which satisfies the
        // ellipse equation.
        double t = 1 / Math.sqrt((x * x) / (a * a) + (y * y) / (b * b));
        float screenX = (float) (centerX + x * t);
        float screenY = (float) (centerY + y * t);

        // Clamping keeps the result on screen even when a is capped at half the width.
        screenX = Math.max(0, Math.min(screenWidth, screenX));
        screenY = Math.max(0, Math.min(screenHeight, screenY));

        return new Vec2(screenX, screenY);
    }

    private void renderPlayerList(GuiGraphics guiGraphics, GameRoom room, int screenWidth, int screenHeight) {
        Map<UUID, GamePlayerData> dataMap = room.getGameMode().getPlayerDataMap();
        int startY = 45;
        // With no map, an empty string is used as the translation key before " | " and the mode
        // name.
        Component title = Component.m_237115_(room.getGameMap() == null ? "" : room.getGameMap().getMapName())
                .m_130946_(" | ")
                .m_7220_(room.getGameMode().getModeName());
        // A 200-pixel title band centred on the screen, starting 2 pixels above the text.
        guiGraphics.m_280509_(screenWidth / 2 - 100, startY - 2,
                screenWidth / 2 + 100, startY + 10,
                0x88000000);
        guiGraphics.m_280653_(mc.f_91062_, title, screenWidth / 2, startY, 0xFFFFFF);
        startY += 10;
        // Team modes split players into red and blue columns; other modes alternate everyone
        // between two columns.
        if (room.getGameMode().isTeamMatch()) {
            renderTeamPlayerList(guiGraphics, room, dataMap, screenWidth, startY);
        } else {
            renderNormalPlayerList(guiGraphics, room, dataMap, screenWidth, startY);
        }
    }

    private void renderTeamPlayerList(GuiGraphics guiGraphics, GameRoom room, Map<UUID, GamePlayerData> dataMap, int screenWidth, int startY) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        List<UUID> redTeam = new ArrayList<>();
        List<UUID> blueTeam = new ArrayList<>();
        // Team membership is looked up through the world scoreboard by profile name, not through
        // PlayerInfo. Players without a red or blue prefixed team, or without PlayerInfo, are left
        // out of both columns.
        for (UUID uuid : room.getPlayerSet()) {
            PlayerInfo info = mc.f_91074_.f_108617_.m_104949_(uuid);
            if (info == null) continue;
            Team team = mc.f_91073_.m_6188_().m_83500_(info.m_105312_().getName());
            if (team != null) {
                if (team.m_5758_().startsWith("battlecore_red_team")) {
                    redTeam.add(uuid);
                } else if (team.m_5758_().startsWith("battlecore_blue_team")) {
                    blueTeam.add(uuid);
                }
            }
        }
        int width = 170;
        int gap = 4;
        // Two 170-pixel columns with a 4-pixel gap, centred on the screen; for a width of 480,
        // leftX = 68 and rightX = 242.
        int leftX = screenWidth / 2 - width - gap / 2;
        int rightX = screenWidth / 2 + gap / 2;
        renderTeamColumn(guiGraphics, redTeam, leftX, startY, width, Component.m_237115_("team.battlecore.red_team"), ChatFormatting.RED, dataMap);
        renderTeamColumn(guiGraphics, blueTeam, rightX, startY, width, Component.m_237115_("team.battlecore.blue_team"), ChatFormatting.BLUE, dataMap);
    }

    private void renderNormalPlayerList(GuiGraphics guiGraphics, GameRoom room, Map<UUID, GamePlayerData> dataMap, int screenWidth, int y) {
        List<UUID> players = new ArrayList<>(room.getPlayerSet());
        int width = TAB_WIDTH;
        int columnWidth = width / 2;
        int leftX = screenWidth / 2 - width / 2;
        int rightX = screenWidth / 2;
        renderPlayerTableHeader(guiGraphics, leftX, y, columnWidth);
        renderPlayerTableHeader(guiGraphics, rightX, y, columnWidth);
        y += 14;
        int leftY = y;
        int rightY = y;
        // Even indices go left and odd ones right, so five players fill rows 3 and 2; the order
        // follows the room's player set iteration.
        for (int i = 0; i < players.size(); i++) {
            UUID uuid = players.get(i);
            if (i % 2 == 0) {
                // A colour of −1 (0xFFFFFFFF) draws names in opaque white; missing data is passed
                // on as null.
                renderPlayerRow(guiGraphics, uuid, dataMap.get(uuid), leftX, leftY, columnWidth, -1);
                leftY += 12;
            } else {
                renderPlayerRow(guiGraphics, uuid, dataMap.get(uuid), rightX, rightY, columnWidth, -1);
                rightY += 12;
            }
        }
    }

    private void renderTeamColumn(GuiGraphics guiGraphics, List<UUID> players, int x, int y, int width,
                                  Component teamName, ChatFormatting color, Map<UUID, GamePlayerData> dataMap) {
        int headerHeight = 10;
        int rowHeight = 12;
        // The team colour is used when m_126665_ gives one, otherwise white, and it also tints
        // each row's name.
        int teamColor = color.m_126665_() != null ? color.m_126665_() : 0xFFFFFF;
        // The team colour's RGB gets a fixed alpha byte of 0xAA, so red 0xFF5555 becomes
        // 0xAAFF5555.
        int backgroundColor = 0xAA000000 | teamColor;
        guiGraphics.m_280509_(x, y, x + width, y + headerHeight, backgroundColor);
        guiGraphics.m_280137_(mc.f_91062_, teamName.getString(), x + width / 2, y + 1, 0xFFFFFFFF);
        y += headerHeight;
        renderPlayerTableHeader(guiGraphics, x, y, width);
        // The table header is 10 pixels tall, so rows start 20 pixels below the column's top edge.
        y += 10;
        for (UUID uuid : players) {
            renderPlayerRow(guiGraphics, uuid, dataMap.get(uuid), x, y, width, teamColor);
            y += rowHeight;
        }
    }

    private void renderPlayerTableHeader(GuiGraphics guiGraphics, int x, int y, int width) {
        guiGraphics.m_280509_(x, y, x + width, y + 10, 0x88333333);
        int color = 0xFFFFFF;
        guiGraphics.m_280488_(mc.f_91062_, "ID", x + 12, y + 1, color);
        // Column labels sit at x+97, x+120 and x+145; the row values are centred near x+100, x+123
        // and x+155.
        guiGraphics.m_280488_(mc.f_91062_, "K", x + 72 + 25, y + 1, color);
        guiGraphics.m_280488_(mc.f_91062_, "D", x + 95 + 25, y + 1, color);
        guiGraphics.m_280488_(mc.f_91062_, "Ping", x + 105 + 40, y + 1, color);
    }

    private void renderPlayerRow(GuiGraphics guiGraphics, UUID uuid, GamePlayerData data, int x, int y, int width, int color) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        PlayerInfo playerInfo = mc.f_91074_.f_108617_.m_104949_(uuid);
        // Without PlayerInfo the row still renders, as "Unknown" with no head and a ping of 0.
        String name = playerInfo != null ? playerInfo.m_105312_().getName() : "Unknown";
        int kill = data != null ? data.getKillCount() : 0;
        int death = data != null ? data.getDeathCount() : 0;
        int ping = playerInfo != null ? playerInfo.m_105330_() : 0;
        boolean self = uuid.equals(mc.f_91074_.m_20148_());
        // The local player's row gets a bluish background; every other row gets a translucent
        // black one.
        guiGraphics.m_280509_(x, y, x + width, y + 12, self ? 0x555555FF : 0x44000000);
        if (playerInfo != null) {
            guiGraphics.m_280163_(playerInfo.m_105337_(),
                    x + 2, y + 2,
                    8.0F, 8.0F, 8, 8,
                    64, 64);
            guiGraphics.m_280163_(playerInfo.m_105337_(),
                    x + 2, y + 2,
                    40.0F, 8.0F, 8, 8,
                    64, 64);
        }
        guiGraphics.m_280430_(mc.f_91062_, Component.m_237113_(name), x + 12, y + 3, color);
        String killText = String.valueOf(kill);
        // Each number is centred on a column anchor by subtracting half its text width; for
        // example, "12" at 12 pixels wide starts at x+94.
        guiGraphics.m_280488_(mc.f_91062_, killText, x + 75 + 25 - mc.f_91062_.m_92895_(killText) / 2, y + 3, 0x55FF55);
        String deathText = String.valueOf(death);
        guiGraphics.m_280488_(mc.f_91062_, deathText, x + 98 + 25 - mc.f_91062_.m_92895_(deathText) / 2, y + 3, 0xFF5555);
        // The ping colour has three bands: below 80 is green, 80–149 is yellow, and 150 or more is
        // red; for example, 120 ms is drawn yellow.
        int pingColor = ping < 80 ? 0x55FF55 : ping < 150 ? 0xFFFF55 : 0xFF5555;
        String pingText = ping + "ms";
        guiGraphics.m_280488_(mc.f_91062_, pingText, x + 115 + 40 - mc.f_91062_.m_92895_(pingText) / 2, y + 3, pingColor);
    }

}
