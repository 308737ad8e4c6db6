/*
 * Runs an elimination team mode with no respawns, where a round ends once one team has no living
 * players and the survivors score one round. Once the remaining timer falls to half of maxTime, a
 * circular safe zone around the map centre shrinks toward a 1-block radius. Living players outside
 * it take damage that grows as the zone closes. The server sends range, centre and a clientTimer
 * snapshot to the room at round start and when shrinking begins. The client then counts
 * clientTimer down on its own and draws the zone as a tall red wall.
 */
package net.evvavo.battlecore.system.mode.modes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateGameModePacket;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.ModeConfigEntry;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;

import org.joml.Matrix4f;

public class TeamSlayer extends GameMode
{
    //安全区域从剩余时间 maxTime * 0.5 开始缩小
    private final float rangeStartProgress = 0.5F;
    /**
     * Lets onRoundEnded pass through only when set by playerDeathEvent; it is consumed on use.
     */
    private boolean canEndRound = false;
    /**
     * Radius of the zone before shrinking, reloaded from the map at each round start.
     */
    private float mapRange = 1000f;

    //客户端专用
    private int clientTimer = -1;
    /**
     * Zone centre, also reloaded each round; only its X and Z are used for range checks and
     * drawing.
     */
    private Vec3 centerPos = Vec3.f_82478_;

    public TeamSlayer() {
        super(Component.m_237115_("gui.battlecore.team_slayer"), GameModManager.TEAM_SLAYER);
        this.teamMatch = true;
        this.maxRespawn = 0;
        // 3600 ticks is 3 minutes, so shrinking starts at 1800 ticks remaining; targetScore counts
        // round wins.
        this.maxTime = 3600;
        this.targetScore = 12;
    }

    @Override
    public CompoundTag serializeNBT() {
        // The centre goes into its own nested tag read back in deserializeNBT; clientTimer is
        // included so clients receive the snapshot taken when shrinking starts.
        CompoundTag tag = super.serializeNBT();
        tag.m_128350_("mapRange",mapRange);
        tag.m_128405_("clientTimer",clientTimer);
        CompoundTag centerTag = new CompoundTag();
        centerTag.m_128347_("x",centerPos.f_82479_);
        centerTag.m_128347_("y",centerPos.f_82480_);
        centerTag.m_128347_("z",centerPos.f_82481_);
        tag.m_128365_("center",centerTag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        super.deserializeNBT(nbt);
        this.mapRange = nbt.m_128457_("mapRange");
        this.clientTimer = nbt.m_128451_("clientTimer");
        CompoundTag centerTag = nbt.m_128469_("center");
        double x = centerTag.m_128459_("x");
        double y = centerTag.m_128459_("y");
        double z = centerTag.m_128459_("z");
        centerPos = new Vec3(x,y,z);
    }

    @Override
    public void playerDeathEvent(ServerPlayer player, Entity attacker) {
        super.playerDeathEvent(player, attacker);
        List<UUID> redTeamAlive = new ArrayList<>();
        List<UUID> blueTeamAlive = new ArrayList<>();

        for(GamePlayerData data : getPlayerDataMap().values()){
            if(gameContext.isRedTeam(data.getUuid()) && data.isAlive()){
                redTeamAlive.add(data.getUuid());
            }

            if(gameContext.isBlueTeam(data.getUuid()) && data.isAlive()){
                blueTeamAlive.add(data.getUuid());
            }
        }

        if(redTeamAlive.isEmpty() || blueTeamAlive.isEmpty()){
            if(redTeamAlive.isEmpty() && !blueTeamAlive.isEmpty()){
                setBlueTeamScoreSync(blueTeamScore + 1);
            }else if(!redTeamAlive.isEmpty()) {
                setRedTeamScoreSync(redTeamScore + 1);
            }
            // Must be set before the call, otherwise the override below ignores it.
            canEndRound = true;
            onRoundEnded();
        }
    }

    @Override
    public void onRoundStarted() {
        // Resetting clientTimer to -1 keeps the client countdown idle until the server sends a new
        // snapshot when shrinking starts.
        super.onRoundStarted();
        mapRange = gameContext.getGameMap().getMapRange();
        centerPos = gameContext.getGameMap().getCenterPos();
        this.clientTimer = -1;
        for(ServerPlayer player : this.gameContext.getPlayers()) {
            BCNetworkHandler.sendToClientPlayer(player,new S2CUpdateGameModePacket(serializeNBT(), gameContext.getRoomId()));
        }
    }

    @Override
    //只有在一方全部阵亡后才真正结束回合
    public void onRoundEnded() {
        if(canEndRound){
            canEndRound = false;
            super.onRoundEnded();
        }
    }

    @Override
    public void onPlayerJoint(ServerPlayer player) {
        super.onPlayerJoint(player);
        // The data entry is used without a null check, so the base call must have created it; the
        // value 1 is synced to the client right away.
        GamePlayerData playerData = getPlayerDataMap().get(player.m_20148_());
        playerData.setRoundDeathCount(1);
        syncPlayerData(playerData);
    }

    @Override
    public void serverTick() {
        super.serverTick();
        // Without a time limit the zone never shrinks, as renderOnLevel draws it.
        if(!isRunning() || this.maxTime <= 0) return;

        // With maxTime 3600 this fires on the tick the timer equals 1800, sending the snapshot to
        // every room player.
        if(this.timer == this.maxTime * this.rangeStartProgress){
            this.clientTimer = this.timer;
            for(ServerPlayer player : this.gameContext.getPlayers()) {
                BCNetworkHandler.sendToClientPlayer(player,new S2CUpdateGameModePacket(serializeNBT(), gameContext.getRoomId()));
            }
        }

        if(this.timer <= this.maxTime * this.rangeStartProgress){
            // Goes from 0 when shrinking starts to 1 at timer 0; at timer 900 of 1800 it is 0.5.
            float progress = 1.0F - ((float) this.timer / (this.maxTime * this.rangeStartProgress));

            for(ServerPlayer player : gameContext.getPlayers()){
                // Damage is 0.4 × progress times the value m_21233_ returns, applied only when the
                // player's f_19797_ count is a multiple of 10; at progress 0.5 that is 20% of that
                // value each time.
                if(playerDataMap.get(player.m_20148_()).isAlive() && !isPlayerInRange(player) && player.f_19797_ % 10 == 0){
                    player.m_6469_(player.m_9236_().m_269111_().m_287172_(),player.m_21233_() * 0.4F * progress);
                }
            }

        }

    }

    private boolean isPlayerInRange(ServerPlayer player){
        // Radius scales with the remaining timer: mapRange 1000 at timer 900 gives 500 blocks, and
        // it never drops below 1. Only X and Z are compared, so height is ignored, and the squared
        // distance is checked against range squared.
        float range = Math.max(((float) this.timer / (this.maxTime * this.rangeStartProgress)) * this.mapRange,1);

        Vec3 pos = player.m_20182_();
        Vec2 playerPos = new Vec2((float) pos.f_82479_, (float) pos.f_82481_);
        Vec2 centerPos = new Vec2((float) this.centerPos.f_82479_, (float) this.centerPos.f_82481_);

        return playerPos.m_165914_(centerPos) <= range * range;
    }

    @Override
    protected void displayTeamWinTitle(ServerPlayer player, boolean redTeamWins, boolean blueTeamWins) {
        // The flags passed in are replaced by a comparison of each score with the target before
        // the base title is shown.
        redTeamWins = redTeamScore >= targetScore;
        blueTeamWins = blueTeamScore >= targetScore;
        super.displayTeamWinTitle(player, redTeamWins, blueTeamWins);
    }

    @Override
    public boolean victoryCondition() {
        return redTeamScore >= targetScore || blueTeamScore >= targetScore;
    }

    @Override
    public List<ModeConfigEntry> getConfigEntries() {
        return List.of(new ModeConfigEntry(Component.m_237115_("gui.battlecore.target_round"),
                () -> Component.m_237113_(String.valueOf(getTargetScore())),
                () -> {
                    int score = getTargetScore() + 1;
                    if(score > 20){
                        score = 1;
                    }
                    setTargetScore(score);
                }
        ),new ModeConfigEntry(Component.m_237119_(),
                () -> {
                    if (getMaxTime() == 0) {
                        return Component.m_237115_("gui.battlecore.no_time_limit");
                    }
                    return Component.m_237115_("gui.battlecore.time").m_130946_(getMaxTime() / 60 / 20 + "")
                            .m_7220_(Component.m_237115_("gui.battlecore.minute"));
                },
                () -> {
                    int time = getMaxTime() / 60 / 20;
                    time += 1;
                    if (time > 10) {
                        time = 0;
                    }
                    setMaxTime(time * 60 * 20);
                }
        ));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientTick() {
        // Counts the client copy down once per client tick and stops at 0, so it does not go
        // negative.
        if(this.clientTimer > 0){
            this.clientTimer--;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderOnLevel(RenderLevelStageEvent event, PoseStack poseStack) {
        // Draws the wall only while a time limit exists and the synced timer is in the shrinking
        // half.
        if (this.maxTime <= 0 || this.timer > this.maxTime * this.rangeStartProgress) {
            return;
        }

        drawSafeRange(event,poseStack);
    }

    /**
     * Draws a red wall from Y = -64 up 320 blocks with uniform alpha, its radius taken from the
     * interpolated client timer. With clientTimer 1000 and partialTick 0.25, the timer reads
     * 999.75 and the radius is 999.75 / 1800 × 1000 ≈ 555.4.
     */
    private void drawSafeRange(RenderLevelStageEvent event, PoseStack poseStack) {
        MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_269166_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        float centerX = (float) this.centerPos.f_82479_;
        float centerY = -64;
        float centerZ = (float) this.centerPos.f_82481_;

        float partialTick = event.getPartialTick();
        float currentTimer = Mth.m_14179_(partialTick, this.clientTimer, this.clientTimer - 1);
        float radius = Math.max((currentTimer / (this.maxTime * this.rangeStartProgress)) * this.mapRange, 1);

        float height = 320.0F;

        // 红色主题
        int r = 255;
        int g = 50;
        int b = 50;
        int alpha = 100;

        int segments = 128;
        // 128 vertical quads approximate the circle, with vertices in the same order as the hill
        // ring in King of the Hill.
        for (int i = 0; i < segments; i++) {
            double a1 = 2 * Math.PI * i / segments;
            double a2 = 2 * Math.PI * (i + 1) / segments;

            float x1 = centerX + (float) Math.cos(a1) * radius;
            float z1 = centerZ + (float) Math.sin(a1) * radius;
            float x2 = centerX + (float) Math.cos(a2) * radius;
            float z2 = centerZ + (float) Math.sin(a2) * radius;

            vertex(consumer, matrix, x1, centerY, z1, r, g, b, alpha);         // 底边 1
            vertex(consumer, matrix, x2, centerY, z2, r, g, b, alpha);         // 底边 2
            vertex(consumer, matrix, x2, centerY + height, z2, r, g, b, alpha);    // 顶边 2
            vertex(consumer, matrix, x1, centerY + height, z1, r, g, b, alpha);    // 顶边 1
        }

        buffer.m_109911_();
    }

    private void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float z, int r, int g, int b, int alpha) {
        buffer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, alpha).m_5752_();
    }
}
