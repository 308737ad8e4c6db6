/*
 * Runs a team King of the Hill round on the server and draws its state on the client. At round
 * start a control point from the map becomes the hill. Each server tick collects the living
 * players inside a 6-block-high cylinder around it and works out which teams are present. A team
 * holding the hill alone earns one point per 21 ticks. The mode's NBT goes to every room player
 * when the hill moves or its status changes, and the client uses the synced flags, range and
 * position for the HUD line and a fading ring at the hill.
 */
package net.evvavo.battlecore.system.mode.modes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.evvavo.battlecore.client.marker.PointMarker;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateGameModePacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.ModeConfigEntry;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;

import org.joml.Matrix4f;

public class KingOfHill extends GameMode
{
    /**
     * Server-side only and never serialized; it is kept just to compare with each tick's new
     * status so packets go out only on a change.
     */
    private HillStatus hillStatus = HillStatus.EMPTY;

    //在山丘范围内的存活玩家
    private final List<ServerPlayer> playersInHill = new ArrayList<>();
    /**
     * Counts ticks of uninterrupted sole control; any tick without sole control resets it, so
     * contested or empty ticks throw away partial progress toward the next point.
     */
    private int hillTick = 0;

    /**
     * When true the server relocates the hill every 1800 ticks (30 * 60) of the running round.
     */
    private boolean moveHill = false;

    /**
     * Starts at -1 so the first random pick can land on any index, including 0.
     */
    private int currentHillIndex = -1;
    private int hillMoveTick = 0;

    /**
     * Base of the hill cylinder; markers and the status check are measured from here, with markers
     * placed 2 blocks above it.
     */
    private Vec3 currentHillPos = Vec3.f_82478_;
    /**
     * Horizontal radius of the hill; the config entry cycles it from 2 to 12.
     */
    private double hillRange = 4.0D;

    /**
     * These three flags are rebuilt every server tick and serialized, so the client HUD reads them
     * after each sync.
     */
    private boolean hillControlled = false;
    private boolean hasRed = false;
    private boolean hasBlue = false;

    public KingOfHill()
    {
        super(Component.m_237115_("gui.battlecore.king_of_hills"),GameModManager.KING_OF_HILL);
        // At one point per 21 ticks of sole control, 120 points needs 2520 such ticks; 12000 ticks
        // shows as 10 minutes in the config (12000 / 60 / 20).
        this.targetScore = 120;
        this.maxTime = 12000;
        this.respawnCooldown = 200;
        this.teamMatch = true;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.m_128379_("moveHill",moveHill);
        tag.m_128379_("hillControlled",hillControlled);
        tag.m_128379_("hasRed",hasRed);
        tag.m_128379_("hasBlue",hasBlue);
        tag.m_128347_("hillRange",hillRange);
        tag.m_128347_("hillX",currentHillPos.f_82479_);
        tag.m_128347_("hillY",currentHillPos.f_82480_);
        tag.m_128347_("hillZ",currentHillPos.f_82481_);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        super.deserializeNBT(nbt);
        this.moveHill = nbt.m_128471_("moveHill");
        this.hillControlled = nbt.m_128471_("hillControlled");
        this.hasRed = nbt.m_128471_("hasRed");
        this.hasBlue = nbt.m_128471_("hasBlue");
        this.hillRange = nbt.m_128459_("hillRange");
        double hillX = nbt.m_128459_("hillX");
        double hillY = nbt.m_128459_("hillY");
        double hillZ = nbt.m_128459_("hillZ");
        this.currentHillPos = new Vec3(hillX,hillY,hillZ);
    }

    @Override
    public void onRoundStarted() {
        super.onRoundStarted();
        this.hillTick = 0;
        this.hillMoveTick = 0;
        this.hillControlled = false;
        this.hasRed = false;
        this.hasBlue = false;
        setRandomHill();
    }

    @Override
    public void onRoundEnded() {
        super.onRoundEnded();
        for (GamePlayerData playerData : getPlayerDataMap().values()) {
            playerData.clearPointMarkers();
            syncPlayerData(playerData);
        }
    }

    @Override
    public void onPlayerJoint(ServerPlayer player) {
        super.onPlayerJoint(player);
        if(currentHillPos != null){
            GamePlayerData playerData = getPlayerDataMap().get(player.m_20148_());
            playerData.putPointMarker("hill",new PointMarker(
                    "hill",
                    "marker.battlecore.target_pos",
                    currentHillPos.m_82520_(0,2,0)));
            syncPlayerData(playerData);
        }
    }

    /**
     * Chooses a new hill position, replaces every player's hill marker and sends the full mode NBT
     * to each player in the room.
     */
    private void setRandomHill(){
        GameMap gameMap = gameContext.getGameMap();
        List<Vec3> controlPoints = gameMap.getControlPoints();
        //测试地图的兼容性
        if(controlPoints.isEmpty()){
            controlPoints.add(gameMap.getCenterPos());
        }
        Random random = new Random();
        // Stays 0 when only one point exists, so a single-point map always uses that point.
        int index = 0;

        // Makes up to size draws looking for an index other than the current one; with 3 points
        // and current index 1, if all three draws return 1 the hill stays where it was.
        if(controlPoints.size() > 1){
            for(int i = 0;i< controlPoints.size();i++) {
                index = random.nextInt(controlPoints.size());
                if(index != currentHillIndex){
                    break;
                }
            }
        }

        this.currentHillPos = controlPoints.get(index);
        // indexOf returns the first equal position, so if two points share a position the stored
        // index is the earlier one.
        this.currentHillIndex = controlPoints.indexOf(currentHillPos);

        if(currentHillPos != null){
            // Removes the old marker and puts the new one for every player data entry, not only
            // those currently online.
            for(GamePlayerData playerData : getPlayerDataMap().values()){
                playerData.removePointMarker("hill");
                playerData.putPointMarker("hill",
                        new PointMarker(
                                "hill",
                                "marker.battlecore.target_pos",
                                currentHillPos.m_82520_(0,2,0)));
            }

            for(ServerPlayer player : gameContext.getPlayers()) {
                BCNetworkHandler.sendToClientPlayer(player,new S2CUpdateGameModePacket(serializeNBT(), gameContext.getRoomId()));
            }
        }

    }

    @Override
    public void serverTick() {
        super.serverTick();

        if(!isRunning() || gameContext == null || currentHillPos == null) {
            return;
        }

        //服务端管理山丘移动
        if(moveHill){
            // 1800 ticks between moves; the counter resets on each move and at round start.
            hillMoveTick++;
            if(hillMoveTick >= 30 * 60){
                hillMoveTick = 0;
                setRandomHill();
            }
        }

        //检测所有玩家是否在山丘范围内
        playersInHill.clear();
        for (ServerPlayer player : gameContext.getPlayers()) {

            // Players with no data entry are skipped entirely and never count toward occupancy.
            GamePlayerData playerData = playerDataMap.get(player.m_20148_());
            if (playerData != null) {

                // Restores the hill marker for any player whose marker map lacks it, such as one
                // cleared earlier.
                if (!playerData.getPointMarkers().containsKey("hill")) {
                    playerData.putPointMarker("hill",
                            new PointMarker(
                                    "hill",
                                    "marker.battlecore.target_pos",
                                    currentHillPos.m_82520_(0, 2, 0)));
                }
                // Dead players standing in the area do not count.
                if (isPlayerInHill(player) && playerData.isAlive()) {
                    playersInHill.add(player);
                }

            }
        }

        // Flags are rebuilt from scratch each tick so they reflect only this tick's occupants.
        hillControlled = false;
        hasRed = false;
        hasBlue = false;

        for(ServerPlayer player : playersInHill){
            Team playerTeam = player.m_5647_();
            // Players without a team, or on a team that is neither red nor blue, are ignored.
            if(playerTeam == null) continue;

            if(gameContext.getRedTeam().m_5758_().equals(playerTeam.m_5758_())){
                hasRed = true;
                hillControlled = true;
            }else if(gameContext.getBlueTeam().m_5758_().equals(playerTeam.m_5758_())){
                hasBlue = true;
                hillControlled = true;
            }

            // Once both teams are seen, control is cancelled and the loop stops; both flags stay
            // true, which later yields FIGHT.
            if(hasRed && hasBlue){
                hillControlled = false;
                break;
            }
        }

        HillStatus currentStatus;

        if(hillControlled){
            // A point is awarded when the counter passes 20, so 42 ticks of uninterrupted sole
            // control give 2 points.
            hillTick++;
            if(hillTick > 20){
                hillTick = 0;
                // Sole control means only one flag is true, so exactly one team scores here.
                if(hasRed){
                    setRedTeamScoreSync(redTeamScore + 1);
                }else if(hasBlue){
                    setBlueTeamScoreSync(blueTeamScore + 1);
                }
            }

            if(hasRed) {
                currentStatus = HillStatus.RED;
            } else {
                currentStatus = HillStatus.BLUE;
            }
        }else{
            hillTick = 0;
            if(hasRed && hasBlue){
                currentStatus = HillStatus.FIGHT;
            }else{
                currentStatus = HillStatus.EMPTY;
            }
        }

        // The team flags change in step with the status, so syncing only on a status change still
        // keeps the client flags current without a packet every tick.
        if(currentStatus != hillStatus){
            this.hillStatus = currentStatus;
            for(ServerPlayer player : gameContext.getPlayers()) {
                BCNetworkHandler.sendToClientPlayer(player,new S2CUpdateGameModePacket(serializeNBT(), gameContext.getRoomId()));
            }
        }

        if(victoryCondition()) {
            onRoundEnded();
        }
    }

    /**
     * Inside means standing from the hill's Y up to 6 blocks above it and within hillRange
     * horizontally; with range 4, a player at dx = 3, dz = 3 gives 18 > 16 and is outside.
     */
    private boolean isPlayerInHill(ServerPlayer player) {
        Vec3 pos = player.m_20182_();
        double minY = currentHillPos.f_82480_;
        double hillHeight = 6.0D;
        double maxY = currentHillPos.f_82480_ + hillHeight;
        if(pos.f_82480_ < minY || pos.f_82480_ > maxY) {
            return false;
        }
        double dx = pos.f_82479_ - currentHillPos.f_82479_;
        double dz = pos.f_82481_ - currentHillPos.f_82481_;
        double distanceSq = dx * dx + dz * dz;
        return distanceSq <= hillRange * hillRange;
    }

    @Override
    public boolean victoryCondition() {
        boolean scoreAchieved = false;
        if(isTeamMatch()){
            // Uses >=, so reaching exactly the target ends the round, e.g. 120 of 120.
            scoreAchieved = redTeamScore >= targetScore || blueTeamScore >= targetScore;
        }
        return scoreAchieved || currentRound > 0;
    }

    public double getHillRange() {
        return hillRange;
    }

    public void setHillRange(double hillRange) {
        this.hillRange = hillRange;
    }

    public boolean isMoveHill() {
        return moveHill;
    }

    public void setMoveHill(boolean moveHill) {
        this.moveHill = moveHill;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public List<ModeConfigEntry> getConfigEntries() {
        return List.of(new ModeConfigEntry(Component.m_237115_("gui.battlecore.target_score"),
                () -> Component.m_237113_(String.valueOf(getTargetScore())),
                () -> {
                    int score = getTargetScore() + 30;
                    if(score > 300){
                        score = 30;
                    }
                    setTargetScore(score);
                }
        ),new ModeConfigEntry(Component.m_237119_(),
                () -> {
                    if (getMaxTime() == 0) {
                        return Component.m_237115_("gui.battlecore.no_time_limit");
                    }
                    // Integer division drops leftover seconds; 12000 ticks shows as 10.
                    return Component.m_237115_("gui.battlecore.time").m_130946_(getMaxTime() / 60 / 20 + "")
                            .m_7220_(Component.m_237115_("gui.battlecore.minute"));
                },
                () -> {
                    int time = getMaxTime() / 60 / 20;
                    time += 5;
                    if (time > 30) {
                        time = 0;
                    }
                    setMaxTime(time * 60 * 20);
                }
        ),new ModeConfigEntry(Component.m_237115_("gui.battlecore.hill_range"),
                () -> Component.m_237113_(String.valueOf(hillRange)),
                () -> {
                    hillRange += 1;
                    if(hillRange > 12){
                        hillRange = 2;
                    }
                }
        ),new ModeConfigEntry(Component.m_237115_("gui.battlecore.move_hill"),
                () -> Component.m_237115_(moveHill ? "gui.battlecore.enabled" : "gui.battlecore.disabled"),
                () -> moveHill = !moveHill
        ));
    }

    @Override
    public void renderInfo(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        super.renderInfo(gui, guiGraphics, partialTick, screenWidth, screenHeight);
        if(!isRunning()) return;

        int y = 30;
        int x = screenWidth / 2;
        Component text;
        if(!hasRed && !hasBlue){
            text = Component.m_237115_("gui.battlecore.hill.waiting_occupation")
                    .m_130940_(ChatFormatting.GRAY);
        }else if(hasRed && !hasBlue){
            text = Component.m_237115_("gui.battlecore.hill.red_occupying")
                    .m_130940_(ChatFormatting.RED)
                    .m_130946_(String.format("%.1f%%",(float) redTeamScore / targetScore * 100 ));
        }else if(!hasRed){
            text = Component.m_237115_("gui.battlecore.hill.blue_occupying")
                    .m_130940_(ChatFormatting.BLUE)
                    .m_130946_(String.format("%.1f%%",(float) blueTeamScore / targetScore * 100 ));
        }else{
            text = Component.m_237115_("gui.battlecore.hill.contested")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE);
        }

        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, text, x, y, -1);
    }

    @Override
    public void renderOnLevel(RenderLevelStageEvent event, PoseStack poseStack) {
        if(!isRunning() || currentHillPos == null) return;

        //绘制山丘范围边界 - 蓝色半透明圆柱
        drawHillRange(poseStack);
    }

    /**
     * Builds 128 quads around a circle of radius hillRange at the hill's base, each one block
     * high. Bottom vertices use alpha 120 and top vertices alpha 0, so the band fades out upward.
     */
    private void drawHillRange(PoseStack poseStack) {
        MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_269166_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        float centerX = (float) currentHillPos.f_82479_;
        float centerY = (float) currentHillPos.f_82480_;
        float centerZ = (float) currentHillPos.f_82481_;
        float radius = (float) hillRange;
        float height = 1.0F;

        // 蓝色主题
        int r = 0;
        int g = 150;
        int b = 255;
        int alpha = 120;

        int segments = 128;
        for (int i = 0; i < segments; i++) {
            // Segment i spans i/128 to (i+1)/128 of a full turn; for i = 32 the first angle is
            // π/2, pointing along +Z.
            double a1 = 2 * Math.PI * i / segments;
            double a2 = 2 * Math.PI * (i + 1) / segments;

            float x1 = centerX + (float) Math.cos(a1) * radius;
            float z1 = centerZ + (float) Math.sin(a1) * radius;
            float x2 = centerX + (float) Math.cos(a2) * radius;
            float z2 = centerZ + (float) Math.sin(a2) * radius;

            // Vertices go bottom-left, bottom-right, top-right, top-left so each segment forms one
            // quad in winding order.
            vertex(consumer, matrix, x1, centerY, z1, r, g, b, alpha);         // 底边 1
            vertex(consumer, matrix, x2, centerY, z2, r, g, b, alpha);         // 底边 2
            vertex(consumer, matrix, x2, centerY + height, z2, r, g, b, 0);    // 顶边 2
            vertex(consumer, matrix, x1, centerY + height, z1, r, g, b, 0);    // 顶边 1
        }

        buffer.m_109911_();
    }

    private void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float z, int r, int g, int b, int alpha) {
        buffer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, alpha).m_5752_();
    }

    /**
     * EMPTY when no counted player is on red or blue, RED or BLUE when that team holds alone,
     * FIGHT when both are present.
     */
    public enum HillStatus{
        EMPTY,RED,BLUE,FIGHT
    }

}
