/*
 * Runs one game room's mode on both server and client, and holds its shared state and round cycle.
 * On the server, initData binds a GameContext and creates per-player records. onGameStared starts
 * a 100-tick countdown, and serverTick then moves gameStatus through WAITING, RUNNING, SHOW_TAB
 * and FINISHED by calling onRoundStarted, onRoundEnded and onGameFinished. Deaths arrive through
 * playerDeathEvent, and respawns are driven from serverTick; each change to a player record is
 * broadcast as a packet. Clients rebuild the mode from serializeNBT output, apply record changes
 * through updatePlayerData, and draw the top bar with renderInfo from those same fields.
 */
package net.evvavo.battlecore.system.mode;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.util.INBTSerializable;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CDisplayGameTabPacket;
import net.evvavo.battlecore.network.server.S2CUpdateGameModePacket;
import net.evvavo.battlecore.network.server.S2CUpdatePlayerDataPacket;
import net.evvavo.battlecore.network.server.S2CUpdateTeamScorePacket;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.mode.context.GameContext;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;
import net.evvavo.battlecore.utils.GuiGraphicsUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses decide when a game is won through victoryCondition and supply the config UI rows. The
 * hooks are public or protected, so spawn, death and round behaviour can be replaced. The NBT form
 * leaves out gameContext, so anything drawn on the client must come from the serialized fields or
 * the client level.
 */
public abstract class GameMode implements INBTSerializable<CompoundTag> {

    //模式id（不会改变）
    protected String modeId;
    //模式名
    protected Component modeName;
    //游戏状态
    protected GameStatus gameStatus = GameStatus.FINISHED;
    //游戏上下文（服务端数据）
    protected GameContext gameContext;
    //胜利分数
    protected int targetScore = 20;
    //等待时间tick（开始前、结束后），单位tick
    protected int waitTime = 0;
    //最大死亡次数（每回合）
    protected int maxRespawn = Integer.MAX_VALUE;
    //重生冷却时间，单位tick
    protected int respawnCooldown = 100;
    //最大游戏时长
    protected int maxTime = 0;
    //剩余时间
    protected int timer = maxTime;
    //是否团队模式
    protected boolean teamMatch = false;
    //两队分数
    protected int redTeamScore = 0;
    /**
     * Both team scores go back to 0 only in onGameStared. The Sync setters further down send both
     * values together in one packet.
     */
    protected int blueTeamScore = 0;
    //当前回合
    protected int currentRound = 0;

    //玩家ID对玩家数据hashmap，包括所有进入房间的玩家
    //作为模式基本框架的一部分，必须被正确的序列化和反序列化
    protected Map<UUID, GamePlayerData> playerDataMap = new LinkedHashMap<>();

    /**
     * Only the name and id are set here. gameContext stays null until initData or setGameContext
     * runs, so server methods that read it must not be called before then.
     */
    public GameMode(Component modeName, String modeId) {
        this.modeName = modeName;
        this.modeId = modeId;
    }

    /**
     * Writes every config and score field plus one list entry per player record, which is what
     * deserializeNBT reads back. The gameContext is not written.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("modeId", modeId);
        // modeName is stored as its resolved text, and deserializeNBT builds a new component from
        // that string.
        tag.m_128359_("modeName", modeName.getString());
        // Status is stored by its ordinal, so reordering the GameStatus constants would change
        // what saved or in-flight tags mean.
        tag.m_128405_("gameStatus", gameStatus.ordinal());
        tag.m_128405_("targetScore", targetScore);
        tag.m_128405_("waitTime", waitTime);
        tag.m_128405_("maxRespawn", maxRespawn);
        tag.m_128405_("respawnCooldown", respawnCooldown);
        tag.m_128405_("maxTime", maxTime);
        tag.m_128405_("timer", timer);
        tag.m_128379_("teamMatch", teamMatch);
        tag.m_128405_("redTeamScore", redTeamScore);
        tag.m_128405_("blueTeamScore", blueTeamScore);
        tag.m_128405_("currentRound", currentRound);

        // Turns the map into a list of {uuid, playerData} pairs. Iterating the LinkedHashMap keeps
        // join order, and deserializeNBT restores the entries in that same order.
        ListTag listTag = new ListTag();
        for(Map.Entry<UUID, GamePlayerData> entry : playerDataMap.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.m_128362_("uuid", entry.getKey());
            compoundTag.m_128365_("playerData", entry.getValue().serializeNBT());
            listTag.add(compoundTag);
        }
        tag.m_128365_("playerDataMap", listTag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        modeId = nbt.m_128461_("modeId");
        modeName = Component.m_237115_(nbt.m_128461_("modeName"));
        // Indexes values() with the ordinal written by serializeNBT.
        gameStatus = GameStatus.values()[nbt.m_128451_("gameStatus")];
        targetScore = nbt.m_128451_("targetScore");
        waitTime = nbt.m_128451_("waitTime");
        maxRespawn = nbt.m_128451_("maxRespawn");
        respawnCooldown = nbt.m_128451_("respawnCooldown");
        maxTime = nbt.m_128451_("maxTime");
        timer = nbt.m_128451_("timer");
        teamMatch = nbt.m_128471_("teamMatch");
        redTeamScore = nbt.m_128451_("redTeamScore");
        blueTeamScore = nbt.m_128451_("blueTeamScore");
        currentRound = nbt.m_128451_("currentRound");

        // Existing records are dropped first, so players missing from the tag do not linger from
        // an earlier sync.
        playerDataMap.clear();
        // Reads only compound elements, the type serializeNBT wrote for each entry.
        ListTag listTag = nbt.m_128437_("playerDataMap", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag compoundTag = listTag.m_128728_(i);

            UUID uuid = compoundTag.m_128342_("uuid");
            GamePlayerData gamePlayerData = new GamePlayerData(compoundTag.m_128469_("playerData"));
            // If the same UUID appears twice in the list, the later entry replaces the earlier
            // one.
            playerDataMap.put(uuid, gamePlayerData);
        }
    }

    /**
     * 初始化数据（在创建游戏房间时调用）
     * @param gameRoom 创建该模式的游戏房间
     */
    public void initData(GameRoom gameRoom) {
        // A new context is built from the given room on every call, so calling this again rebinds
        // the mode to that room.
        gameContext = new GameContext(gameRoom);

        // Records are rebuilt from scratch, so kill and death counts from an earlier game do not
        // carry over. Only players the room reports on the server at this moment get an entry;
        // later arrivals are added in onPlayerJoint.
        playerDataMap.clear();
        for(ServerPlayer serverPlayer : gameRoom.getPlayersOnServer()) {
            GamePlayerData playerData =  new GamePlayerData(serverPlayer);
            playerDataMap.put(serverPlayer.m_20148_(), playerData);
        }
    }

    /**
     * 同步玩家状态大致有三类
     * 1. 玩家A加入游戏（不在房间玩家列表中的时候），此时所有人获得该玩家的初始playerData数据用于显示。
     * 2. 玩家B离开游戏，此时所有人都应该将该玩家的playerData数据删除。
     * 3. 同步现有玩家的playerData数据，包括死亡、死亡次数、击杀次数等信息。
     */
    public void updatePlayerData(GamePlayerData playerData, S2CUpdatePlayerDataPacket.UpdateType updateType){
        // UPDATE replaces the whole record stored under its UUID, adding it if it is new. REMOVE
        // deletes the record, and does nothing if that UUID has no entry.
        switch (updateType) {
            case UPDATE -> playerDataMap.put(playerData.getUuid(), playerData);
            case REMOVE -> playerDataMap.remove(playerData.getUuid());
        }
    }

    /**
     * WAITING covers both the countdown before round one and the pause between rounds. SHOW_TAB is
     * a separate state, so this returns false during the end-of-game pause.
     */
    public boolean isWaiting() {
        return gameStatus == GameStatus.WAITING;
    }

    public boolean isRunning() {
        return gameStatus == GameStatus.RUNNING;
    }

    public boolean isFinished() {
        return gameStatus == GameStatus.FINISHED;
    }

    /**
     * Only changes the field. Nothing is sent to clients here.
     */
    public void setStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * Sends the record as an UPDATE to every player the context lists. This matches the UPDATE
     * case of updatePlayerData, which swaps in the whole record.
     */
    protected void syncPlayerData(GamePlayerData playerData) {
        for (ServerPlayer serverPlayer : gameContext.getPlayers()) {
            BCNetworkHandler.sendToClientPlayer(serverPlayer,
                    new S2CUpdatePlayerDataPacket(playerData.serializeNBT(),
                            gameContext.getRoomId(),
                            S2CUpdatePlayerDataPacket.UpdateType.UPDATE));
        }
    }

    /**
     * 两个玩家是否是同一队伍
     */
    public boolean isSameTeam(ServerPlayer player, ServerPlayer playerAttacker) {
        // Compares team objects by reference. A player with no team is never on the same team as
        // anyone, so when nobody has a scoreboard team every kill counts.
        return player.m_5647_() != null && playerAttacker.m_5647_() != null &&
                player.m_5647_() == playerAttacker.m_5647_();
    }

    /**
     * 两个玩家是否为同一队伍（客户端可用）
     */
    public boolean isSameTeam(UUID firstPlayerId, UUID secondPlayerId){
        // The client version looks both players up in the loaded client level. It returns false
        // when no level exists or either player is not found there.
        if(Minecraft.m_91087_().f_91073_ == null) return false;
        Player player1 = Minecraft.m_91087_().f_91073_.m_46003_(firstPlayerId);
        Player player2 = Minecraft.m_91087_().f_91073_.m_46003_(secondPlayerId);

        return player1 != null && player2 != null &&
                player1.m_5647_() != null && player2.m_5647_() != null &&
                player1.m_5647_() == player2.m_5647_();
    }

    /**
     * Called once per server tick. Only one branch runs per call, chosen by gameStatus, and
     * FINISHED matches none of them.
     */
    public void serverTick() {
        //游戏在运行
        if(isRunning()) {
            //玩家计时器
            for(GamePlayerData data : playerDataMap.values()) {
                // Every record ticks, including records of players the context no longer lists,
                // before the respawn checks below read the timers.
                data.serverTick();
            }
            //玩家重生
            List<UUID> players = gameContext.getPlayerUUIDs();
            // Iterates the context's player list rather than the map, so records kept for absent
            // players are never respawned.
            for(UUID uuid : players) {
                GamePlayerData playerData = playerDataMap.get(uuid);
                if(playerData == null) continue;

                // maxRespawn is compared with the per-round death count, which onRoundStarted
                // resets to 0; the default Integer.MAX_VALUE never blocks a respawn. Example: with
                // maxRespawn 1, one death this round brings the count to 1, so the player stays a
                // spectator until the next round.
                if(playerData.isDead() && playerData.getRoundDeathCount() < maxRespawn) {
                    ServerPlayer player = gameContext.getPlayer(uuid);
                    if(player != null) {
                        int respawnTimer = playerData.getRespawnTimer();
                        // The action-bar text is resent every tick while the player waits. The
                        // timer is in ticks, and multiplying by 0.05 turns 100 into "5.0".
                        player.m_5661_(Component.m_237110_("gui.battlecore.respawn",
                                String.format("%.1f", respawnTimer * 0.05f)), true);
                        // Respawn happens on the first tick the timer reads 0 or below.
                        // spawnPlayer marks the record alive, so this branch stops running for
                        // that player.
                        if(respawnTimer <= 0) {
                            spawnPlayer(player, playerData);
                        }
                    }
                }
            }

            // A maxTime of 0 turns off the round clock: the timer is never decremented and no
            // round ends from time here.
            if(maxTime > 0 && timer > 0) {
                timer--;
            }

            //时间耗尽，回合结束
            if (maxTime > 0 && timer <= 0) {
                // Fires only once per round, because onRoundEnded moves the status out of RUNNING
                // before the next tick.
                onRoundEnded();
            }
        }
        //游戏在重开倒计时
        else if(isWaiting()) {
            // With the 100 ticks set by onGameStared or onRoundEnded, the round starts on the
            // 100th call.
            waitTime--;
            if(waitTime <= 0) {
                onRoundStarted();
            }
        }
        //游戏显示TAB
        else if(gameStatus == GameStatus.SHOW_TAB) {
            // Example: onRoundEnded sets waitTime to 180. After 100 ticks it reaches 80 and the
            // tab packet goes out, and onGameFinished runs 80 ticks after that.
            waitTime--;
            // The equality test sends the packet on one tick only. A waitTime set below 80 before
            // this point skips the packet entirely.
            if(waitTime == 80) {
                for(ServerPlayer serverPlayer : gameContext.getPlayers()) {
                    BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CDisplayGameTabPacket(80));
                }
            }
            if(waitTime <= 0) {
                //游戏结束
                onGameFinished();
            }
        }
    }

    /**
     * 将玩家移动到出生点并重置其状态，子类可重写以获取不同的出生位置。
     */
    public void spawnPlayer(ServerPlayer player, @NotNull GamePlayerData playerData) {
        // A new Random per call picks a uniform index. Each spawn list must be non-empty, because
        // nextInt(0) throws IllegalArgumentException.
        Random random = new Random();
        if (isTeamMatch()) {
            // The player's team is matched by reference against the context's red and blue team
            // objects.
            if (player.m_5647_() == gameContext.getRedTeam()) {
                List<Vec3> red = gameContext.getGameMap().getRedSpawns();
                Vec3 pos = red.get(random.nextInt(red.size()));
                player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }
            else if (player.m_5647_() == gameContext.getBlueTeam()) {
                List<Vec3> blue = gameContext.getGameMap().getBlueSpawns();
                Vec3 pos = blue.get(random.nextInt(blue.size()));
                player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }
        }
        else {
            List<Vec3> positions = gameContext.getGameMap().getRandomSpawns();
            Vec3 pos = positions.get(random.nextInt(positions.size()));
            player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
        // Adventure mode replaces the spectator mode set on death or join.
        player.m_143403_(GameType.ADVENTURE);

        // Marking the record alive before syncing means clients see the respawn in this same
        // packet, and serverTick stops treating the player as dead.
        playerData.setAlive(true);

        syncPlayerData(playerData);
        // setupPlayer runs after the teleport and game-mode change, so the player is re-equipped
        // at the spawn point.
        setupPlayer(player);
    }

    /**
     * computeIfAbsent keeps an existing record, so a player who rejoins keeps their counts.
     */
    public void onPlayerJoint(ServerPlayer player) {
        GamePlayerData playerData = playerDataMap.computeIfAbsent(player.m_20148_(), uuid -> new GamePlayerData(player));

        // The joiner is marked dead with a full respawn timer. While the game is RUNNING,
        // serverTick spawns them once the cooldown runs out; in other states they wait for
        // onRoundStarted.
        playerData.setAlive(false);
        playerData.setRespawnTimer(respawnCooldown);

        // Joiners watch from the map centre as spectators until they are spawned.
        player.m_143403_(GameType.SPECTATOR);
        Vec3 pos = gameContext.getGameMap().getCenterPos();
        player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // Joiners go to the smaller team, and a tie goes to red. Example: red 3, blue 3 puts the
        // player on red; the next joiner then sees red 4, blue 3 and goes to blue.
        if(isTeamMatch()) {
            int redSize = gameContext.getRedTeam().m_6809_().size();
            int blueSize = gameContext.getBlueTeam().m_6809_().size();

            if(redSize > blueSize) {
                player.f_8924_.m_129896_().m_6546_(player.m_6302_(), gameContext.getBlueTeam());
            }
            else {
                player.f_8924_.m_129896_().m_6546_(player.m_6302_(), gameContext.getRedTeam());
            }
        }

        // The title and subtitle go only to the joining player.
        ClientboundSetTitleTextPacket textPacket = new ClientboundSetTitleTextPacket(Component.m_237115_("gui.battlecore.join_battle"));
        player.f_8906_.m_9829_(textPacket);
        ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                Component.m_237113_(gameContext.getGameMap().getMapName()).m_130946_(" | ").m_7220_(modeName));
        player.f_8906_.m_9829_(subtitle);


        // The joiner receives the full serialized mode, including every record. Nothing in this
        // method tells the other players about the new record.
        BCNetworkHandler.sendToClientPlayer(player, new S2CUpdateGameModePacket(serializeNBT(), gameContext.getRoomId()));
    }

    public void onPlayerLeave(ServerPlayer player) {
        // Only a player who has a record triggers the REMOVE broadcast. resetPlayer runs in every
        // case, so a leaver is always sent back to the lobby.
        GamePlayerData playerData = playerDataMap.get(player.m_20148_());
        if (playerData != null){
            playerDataMap.remove(player.m_20148_());

            //Sync
            for(ServerPlayer serverPlayer : gameContext.getPlayers()) {
                // The REMOVE packet carries the whole record, but the REMOVE case of
                // updatePlayerData uses only its UUID.
                BCNetworkHandler.sendToClientPlayer(serverPlayer,
                        new S2CUpdatePlayerDataPacket(playerData.serializeNBT(),
                                gameContext.getRoomId(),
                                S2CUpdatePlayerDataPacket.UpdateType.REMOVE));
            }
        }
        resetPlayer(player);
    }

    public void onGameStared() {
        // Enters WAITING with 100 ticks, so serverTick starts round one once the countdown ends.
        // The timer is reset here and again in onRoundStarted.
        setStatus(GameStatus.WAITING);
        this.timer = maxTime;
        this.waitTime = 100;

        // Scores and round count reset only here, not at round starts.
        redTeamScore = 0;
        blueTeamScore = 0;
        currentRound = 0;

        for(ServerPlayer player : gameContext.getPlayers()) {
            Vec3 pos = gameContext.getGameMap().getCenterPos();
            player.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            player.m_143403_(GameType.SPECTATOR);

            // setupPlayer runs now, while players are still spectators at the centre, and runs
            // again when spawnPlayer places them.
            setupPlayer(player);

            ClientboundSetTitleTextPacket textPacket = new ClientboundSetTitleTextPacket(Component.m_237115_("gui.battlecore.game_started"));
            player.f_8906_.m_9829_(textPacket);
            ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_(gameContext.getGameMap().getMapName()).m_130946_(" | ").m_7220_(modeName));
            player.f_8906_.m_9829_(subtitle);
        }
    }

    /**
     * 游戏结束：重置所有玩家并停止游戏。
     */
    public void onGameFinished() {
        // Status changes first, so serverTick does nothing more for this mode. Each player is
        // reset before the context is stopped.
        setStatus(GameStatus.FINISHED);
        for(ServerPlayer player : gameContext.getPlayers()) {
            resetPlayer(player);
        }
        gameContext.stopGame();
    }

    public void onRoundStarted() {
        // Each player the context lists who has a record is spawned. Listed players without a
        // record are left as they are.
        setStatus(GameStatus.RUNNING);
        timer = maxTime;

        //重生玩家
        for (ServerPlayer player : gameContext.getPlayers()) {
            if(playerDataMap.containsKey(player.m_20148_())) {
                // The count goes back to 0 each round, so the check against maxRespawn in serverTick
                // sees all of this round's deaths.
                playerDataMap.get(player.m_20148_()).setRoundDeathCount(0);
                spawnPlayer(player, playerDataMap.get(player.m_20148_()));
            }
        }
    }

    public void onRoundEnded() {
        // currentRound counts finished rounds. It is raised before the titles are sent, so the
        // first round-end title shows 1.
        currentRound++;
        setStatus(GameStatus.WAITING);
        // The default pause before the next round; it becomes 180 when the game is won.
        waitTime = 100;

        List<ServerPlayer> players = gameContext.getPlayers();
        //胜利条件达成，等待更长时间后返回大厅
        if(victoryCondition()) {
            waitTime = 180;
            setStatus(GameStatus.SHOW_TAB);

            // In free-for-all, the winner is the last player in the list whose kill count reached
            // targetScore. If nobody reached it, no winner subtitle is sent.
            ServerPlayer winner = null;
            boolean redTeamWins = false;
            boolean blueTeamWins = false;
            for (ServerPlayer player : players) {
                ClientboundSetTitleTextPacket title = new ClientboundSetTitleTextPacket(Component.m_237115_("gui.battlecore.game_over"));
                player.f_8906_.m_9829_(title);

                if (isTeamMatch()) {
                    // A team wins by reaching targetScore or by leading. Both flags can be true
                    // when both teams reach the target, and both are false on a tie below the
                    // target. Example: target 20, red 15, blue 12 sets only red.
                    redTeamWins = redTeamScore >= targetScore || redTeamScore > blueTeamScore;
                    blueTeamWins = blueTeamScore >= targetScore || blueTeamScore > redTeamScore;
                } else {
                    GamePlayerData playerData = playerDataMap.get(player.m_20148_());
                    if (playerData != null) {
                        int score = playerData.getKillCount();
                        if (score >= targetScore) {
                            winner = player;
                        }
                    }
                }
            }

            // Titles go out in the first loop and subtitles in this second loop, so the winner is
            // known before any subtitle is built.
            for (ServerPlayer player : players) {

                if (isTeamMatch()) {
                    displayTeamWinTitle(player, redTeamWins, blueTeamWins);
                } else {
                    if (winner != null) {
                        ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                                Component.m_237119_().m_7220_(winner.m_5446_()).m_7220_(Component.m_237115_("gui.battlecore.game_wins")
                                        .m_130940_(ChatFormatting.YELLOW)));
                        player.f_8906_.m_9829_(subtitle);
                    }
                }
            }
        }
        //胜利条件未达成，准备下一回合开局
        else {
            setStatus(GameStatus.WAITING);

            for (ServerPlayer player : players) {
                // The round title carries the number of rounds finished so far.
                ClientboundSetTitleTextPacket title = new ClientboundSetTitleTextPacket(Component.m_237110_("gui.battlecore.round_end", currentRound));
                player.f_8906_.m_9829_(title);

                if (isTeamMatch()) {
                    // Between rounds, the same rule puts the current leader, or a draw, in the
                    // subtitle.
                    boolean redTeamWins = redTeamScore >= targetScore || redTeamScore > blueTeamScore;
                    boolean blueTeamWins = blueTeamScore >= targetScore || blueTeamScore > redTeamScore;
                    displayTeamWinTitle(player, redTeamWins, blueTeamWins);
                }
            }
        }
    }

    /**
     * Sends one subtitle per call. Red is shown if its flag is set, then blue if its flag is set,
     * then whichever side has more living players, and otherwise a draw. Red is checked first, so
     * when both flags are true red is named.
     */
    protected void displayTeamWinTitle(ServerPlayer player, boolean redTeamWins, boolean blueTeamWins) {
        List<UUID> redTeamAlive = new ArrayList<>();
        List<UUID> blueTeamAlive = new ArrayList<>();
        // Living counts come from the records' alive flags, not the world. They cover each record
        // whose UUID the context places on a team.
        for (GamePlayerData data : getPlayerDataMap().values()) {
            if(gameContext.isRedTeam(data.getUuid()) && data.isAlive()) {
                redTeamAlive.add(data.getUuid());
            }
            if(gameContext.isBlueTeam(data.getUuid()) && data.isAlive()) {
                blueTeamAlive.add(data.getUuid());
            }
        }

        // Example: with no flags set, 2 red and 1 blue alive names red; 1 and 1 gives a draw. A
        // set blue flag blocks the alive-count route to red.
        if (redTeamWins || (!blueTeamWins && redTeamAlive.size() > blueTeamAlive.size())) {
            ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                    Component.m_237119_().m_7220_(gameContext.getRedTeam().m_83364_()).m_7220_(Component.m_237115_("gui.battlecore.game_wins")
                            .m_130940_(ChatFormatting.YELLOW)));
            player.f_8906_.m_9829_(subtitle);
        } else if (blueTeamWins || blueTeamAlive.size() > redTeamAlive.size()){
            ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                    Component.m_237119_().m_7220_(gameContext.getBlueTeam().m_83364_()).m_7220_(Component.m_237115_("gui.battlecore.game_wins")
                            .m_130940_(ChatFormatting.YELLOW)));
            player.f_8906_.m_9829_(subtitle);
        }
        else {
            ClientboundSetSubtitleTextPacket subtitle = new ClientboundSetSubtitleTextPacket(
                    Component.m_237119_().m_7220_(Component.m_237115_("gui.battlecore.game_draw")
                            .m_130940_(ChatFormatting.YELLOW)));
            player.f_8906_.m_9829_(subtitle);
        }
    }

    /**
     * 判断在当前条件下，是否达成胜利条件
     */
    public abstract boolean victoryCondition();

    /**
     * 设置模式的UI条目
     */
    @OnlyIn(Dist.CLIENT)
    public abstract List<ModeConfigEntry> getConfigEntries();

    /**
     * 发生死亡事件时调用，
     * 无论发生死亡的实体是玩家还是AI
     * 击杀者是玩家还是AI
     * 都应该触发该事件，该事件会决定是否发生下一步事件
     * @param player 死亡的玩家
     * @param attacker 击杀者
     */
    public void playerDeathEvent(ServerPlayer player, Entity attacker) {
        // Deaths of players without a record are ignored completely, including any kill credit.
        GamePlayerData playerData = playerDataMap.get(player.m_20148_());
        if(playerData == null) return;

        // The death is recorded before the kill, so the victim's update packet is sent first.
        onPlayerDeath(player, playerData);

        // Credit needs a ServerPlayer attacker who has a record and is not on the victim's team.
        // Team kills and non-player attackers give no kill.
        if(attacker instanceof ServerPlayer playerAttacker && playerDataMap.containsKey(playerAttacker.m_20148_())
                && !isSameTeam(player, playerAttacker)) {
            GamePlayerData attackerData = playerDataMap.get(playerAttacker.m_20148_());
            onPlayerKilled(playerAttacker, attackerData);
        }
    }

    //击杀玩家时触发
    public void onPlayerKilled(ServerPlayer playerAttacker, GamePlayerData playerData) {
        // Adds one kill and broadcasts the record. Team scores are not changed here.
        playerData.addKillCount(1);
        syncPlayerData(playerData);

        //击杀音效
        playerAttacker.m_9236_().m_6263_(
                null, playerAttacker.m_20185_(), playerAttacker.m_20186_(), playerAttacker.m_20189_(),
                SoundEvents.f_11871_, playerAttacker.m_5720_(), 1.0F, 1.0F);
    }

    /**
     * 玩家死亡时触发
     */
    public void onPlayerDeath(ServerPlayer player, GamePlayerData playerData) {
        // The dead state, both death counters and a full respawn cooldown are set together, so
        // serverTick starts counting down from respawnCooldown on the next tick.
        playerData.setAlive(false);

        playerData.addDeathCount(1);
        playerData.addRoundDeathCount(1);
        playerData.setRespawnTimer(respawnCooldown);

        syncPlayerData(playerData);

        // Spectator mode keeps the dead player out of play until spawnPlayer switches them back to
        // adventure.
        player.m_143403_(GameType.SPECTATOR);

        RoomManager.sendDeathMessage(player);
    }

    /**
     * 渲染information便于使用，客户端专用
     */
    @OnlyIn(Dist.CLIENT)
    public void renderInfo(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Font font = gui.m_93082_();
        PoseStack poseStack = guiGraphics.m_280168_();

        int centerX = screenWidth / 2;
        // The centre box spans centerX-12 to centerX+12 and y 0 to 16. The team boxes and head
        // rows are placed from these same edges.
        guiGraphics.m_280509_(centerX - 12, 0, centerX + 12, 16, 0x88000000);
        guiGraphics.m_280637_(centerX - 12, 0, 24, 16, 0xFFFFFFFF);

        // The push/pop pair keeps the translate and scale below from affecting anything drawn
        // later.
        poseStack.m_85836_();

        //绘制目标分数
        float scale = 1.2f;
        String goalText = String.valueOf(targetScore);
        float originalWidth = font.m_92895_(goalText);
        float originalHeight = font.f_92710_;
        float scaledWidth = originalWidth * scale;
        float scaledHeight = originalHeight * scale;
        // The text is drawn at the origin after translating then scaling, so the scaled size is
        // what gets centred. Example: a text width of 10 scales to 12, giving pX = centerX - 6. A
        // font height h gives pY = 9 - 0.6h, centring the score on y 9.
        float pX = centerX - scaledWidth / 2;
        float pY = 9 - scaledHeight / 2;

        poseStack.m_252880_(pX, pY, 0);
        poseStack.m_85841_(scale, scale, 1.0f);

        guiGraphics.m_280056_(font, goalText, 0, 0, 0xFFFFFFFF, true);
        poseStack.m_85849_();

        //绘制队伍信息
        if(isTeamMatch()) {
            float teamScale = 0.75f;
            float teamOriginalWidth, teamOriginalHeight, teamScaledWidth, teamScaledHeight;
            String text;
            float pTeamX, pTeamY;
            //绘制红队分数
            //背景渐变
            GuiGraphicsUtils.fillGradientHorizontalReverse(guiGraphics,
                    centerX - 12 - 200, 0,
                    centerX - 12, 4,
                    0x99FF0000,   // 起始颜色
                    0x00FF0000);  // 结束颜色

            // A 14-wide box beside the centre box holds the red score, with a 1-pixel white line
            // along its bottom.
            guiGraphics.m_280509_(centerX - 12 - 14, 4, centerX - 12, 15, 0x88000000);
            guiGraphics.m_280509_(centerX - 12 - 14, 15, centerX - 12, 16, 0xFFFFFFFF);

            poseStack.m_85836_();
            //计算缩放和坐标
            text = String.valueOf(redTeamScore);
            teamOriginalWidth = font.m_92895_(text);
            teamOriginalHeight = font.f_92710_;
            teamScaledWidth = teamOriginalWidth * teamScale;
            teamScaledHeight = teamOriginalHeight * teamScale;
            // centerX - 19 is the middle of that box, which runs from centerX-26 to centerX-12, so
            // the score is centred in it. The blue side mirrors this at centerX + 19.
            pTeamX = centerX - 7 - 12 - teamScaledWidth / 2;
            pTeamY = 10 - teamScaledHeight / 2;
            //绘制
            poseStack.m_252880_(pTeamX, pTeamY, 0);
            poseStack.m_85841_(teamScale, teamScale, 1.0f);

            guiGraphics.m_280056_(font, text, 0, 0, 0xFFFF4444, true);
            poseStack.m_85849_();


            //绘制蓝队分数
            //背景渐变
            GuiGraphicsUtils.fillGradientHorizontal(guiGraphics,
                    centerX + 12, 0,
                    centerX + 12 + 200, 4,
                    0x990000FF,   // 起始颜色
                    0x000000FF);  // 结束颜色

            guiGraphics.m_280509_(centerX + 12, 4, centerX + 12 + 14, 15, 0x88000000);
            guiGraphics.m_280509_(centerX + 12, 15, centerX + 12 + 14, 16, 0xFFFFFFFF);

            poseStack.m_85836_();
            //计算缩放和坐标
            text = String.valueOf(blueTeamScore);
            teamOriginalWidth = font.m_92895_(text);
            teamOriginalHeight = font.f_92710_;
            teamScaledWidth = teamOriginalWidth * teamScale;
            teamScaledHeight = teamOriginalHeight * teamScale;
            pTeamX = centerX + 7 + 12 - teamScaledWidth / 2;
            pTeamY = 10 - teamScaledHeight / 2;
            //绘制
            poseStack.m_252880_(pTeamX, pTeamY, 0);
            poseStack.m_85841_(teamScale, teamScale, 1.0f);

            guiGraphics.m_280056_(font, text, 0, 0, 0xFF22AAFF, true);
            poseStack.m_85849_();
        }

        //绘制时间
        String timeText = "--:--";

        // Shows --:-- when there is no time limit or the timer is negative. Example: 3725 ticks is
        // 186 whole seconds, shown as 03:06; integer division drops the leftover ticks.
        if (maxTime > 0 && timer >= 0) {
            int totalSeconds = timer / 20;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            timeText = String.format("%02d:%02d", minutes, seconds);
        }
        // The time is drawn at y 17, just below the 16-high centre box.
        guiGraphics.m_280056_(font, timeText, centerX - font.m_92895_(timeText) / 2, 17, 0xFFFFFFFF, true);

        //绘制头像
        int topY = 0;
        if (isTeamMatch()) {
            //队伍模式：分别绘制左右两侧队伍的玩家
            renderTeamHeads(guiGraphics, font, centerX, topY);
        } else {
            //非队伍模式：保持原有线性排列
            renderPlayerHeads(guiGraphics, font, centerX, topY);
        }
    }

    /**
     * 非队伍模式下渲染玩家头像
     */
    @OnlyIn(Dist.CLIENT)
    protected void renderPlayerHeads(GuiGraphics guiGraphics, Font font, int centerX, int topY) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns early without a connection or a local player, because both are read below.
        if (mc.m_91403_() == null || mc.f_91074_ == null) return;

        int headSize = 16;
        int headSpacing = 4;
        int leftStartX = centerX - 12 - headSpacing - headSize;  // 左侧起始位置
        int rightStartX = centerX + 12 + headSpacing;            // 右侧起始位置

        // 获取所有玩家数据，本地玩家排在最前
        List<GamePlayerData> dataList = playerDataMap.values().stream()
                .sorted(Comparator.comparing(d -> !d.getUuid().equals(mc.f_91074_.m_20148_())))
                .toList();

        // At most 16 records are drawn. The sort key is false for the local player, and false
        // sorts before true, so the local player is drawn first when they have a record.
        int maxDisplay = Math.min(dataList.size(), 16);
        int leftIndex = 0;
        int rightIndex = 0;

        // Placement alternates by list index: even indexes go right and odd indexes go left, each
        // side growing outward by 20 pixels. Example: index 0 sits at rightStartX, 1 at
        // leftStartX, and 2 at rightStartX + 20. A skipped entry still uses up its index, so the
        // two sides can end up uneven.
        for (int i = 0; i < maxDisplay; i++) {
            GamePlayerData playerData = dataList.get(i);
            PlayerInfo playerInfo = mc.m_91403_().m_104949_(playerData.getUuid());
            // Records without a tab-list entry are skipped, because the skin comes from
            // PlayerInfo.
            if (playerInfo == null) continue;

            int headX;
            if (i % 2 == 0) {  // 右侧
                headX = rightStartX + rightIndex * (headSize + headSpacing);
                rightIndex++;
            } else {  // 左侧
                headX = leftStartX - leftIndex * (headSize + headSpacing);
                leftIndex++;
            }

            renderPlayerHead(guiGraphics, playerInfo, playerData, font, headX, topY + 1, headSize);
        }
    }

    /**
     * 队伍模式下渲染两侧队伍的玩家头像
     */
    @OnlyIn(Dist.CLIENT)
    protected void renderTeamHeads(GuiGraphics guiGraphics, Font font, int centerX, int topY) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null || mc.f_91074_ == null) return;

        int headSize = 16;
        int headSpacing = 4;
        //左侧队伍（红队）起始位置
        int redStartX = centerX - 12 - 15 - headSize;
        //右侧队伍（蓝队）起始位置
        int blueStartX = centerX + 12 + 15;

        // Team membership here comes from the prefix of the client tab-list team name, not from
        // the records. Players with no PlayerInfo or no team are left out, and there is no 16-head
        // limit.
        List<GamePlayerData> redPlayers = playerDataMap.values().stream().filter(d -> {
            PlayerInfo info = mc.m_91403_().m_104949_(d.getUuid());
            return info != null && info.m_105340_() != null && info.m_105340_().m_5758_().startsWith("battlecore_red_team");
        }).sorted(Comparator.comparing(d -> !d.getUuid().equals(mc.f_91074_.m_20148_()))).toList();

        List<GamePlayerData> bluePlayers = playerDataMap.values().stream().filter(d -> {
            PlayerInfo info = mc.m_91403_().m_104949_(d.getUuid());
            return info != null && info.m_105340_() != null && info.m_105340_().m_5758_().startsWith("battlecore_blue_team");
        }).sorted(Comparator.comparing(d -> !d.getUuid().equals(mc.f_91074_.m_20148_()))).toList();

        for (int i = 0; i < redPlayers.size(); i++) {
            GamePlayerData playerData = redPlayers.get(i);
            PlayerInfo playerInfo = mc.m_91403_().m_104949_(playerData.getUuid());
            if (playerInfo == null) continue;

            // Red heads extend leftward from just outside the red score box, and blue heads mirror
            // them to the right. Example: with centerX 200, red index 0 sits at 157, index 1 at
            // 137, and blue index 0 at 227.
            int headX = redStartX - i * (headSize + headSpacing);
            // Heads sit 4 pixels lower than in free-for-all, below the 4-high gradient strips.
            renderPlayerHead(guiGraphics, playerInfo, playerData, font, headX, topY + 1 + 4, headSize);
        }

        for (int i = 0; i < bluePlayers.size(); i++) {
            GamePlayerData playerData = bluePlayers.get(i);
            PlayerInfo playerInfo = mc.m_91403_().m_104949_(playerData.getUuid());
            if (playerInfo == null) continue;

            int headX = blueStartX + i * (headSize + headSpacing);
            renderPlayerHead(guiGraphics, playerInfo, playerData, font, headX, topY + 1 + 4, headSize);
        }
    }

    /**
     * 渲染单个玩家头像
     */
    @OnlyIn(Dist.CLIENT)
    protected void renderPlayerHead(GuiGraphics guiGraphics, PlayerInfo playerInfo, GamePlayerData playerData,
                                    Font font, int headX, int headY, int headSize) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null || mc.f_91074_ == null) return;

        boolean playerDead = playerData.isDead();
        // The border is translucent red for a dead player, green for the local player, and white
        // otherwise. A dead local player gets red.
        guiGraphics.m_280637_(headX - 1, headY - 1, headSize + 2, headSize + 2,
                playerDead ? 0x88FF4444 : (playerData.getUuid().equals(mc.f_91074_.m_20148_()) ? 0xFF00FF00 : 0xFFFFFFFF));

        RenderSystem.enableBlend();
        // Dead heads are drawn at half alpha. The colour and blending are reset right after the
        // draw, so later drawing is unaffected.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, playerDead ? 0.5F : 1.0F);

        GameProfile profile = playerInfo.m_105312_();
        // The skin is looked up from the tab-list profile and drawn twice at the same spot: the
        // base layer, then the hat layer.
        ResourceLocation skinLocation = mc.m_91109_().m_240306_(profile);

        //绘制基础皮肤层
        guiGraphics.m_280163_(skinLocation, headX, headY, headSize, headSize, 16, 16, 128, 128);
        //绘制帽子层
        guiGraphics.m_280163_(skinLocation, headX, headY, 80, 16, headSize, headSize, 128, 128);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // Free-for-all shows each player's score under their head. Team matches instead show a
        // health bar, only for teammates of the local player.
        if (!isTeamMatch()) {
            //显示积分
            guiGraphics.m_280509_(headX, headY + headSize + 1, headX + headSize, headY + headSize + 10, 0x88000000);
            String scoreText = String.valueOf(playerData.getScore());
            guiGraphics.m_280056_(font, scoreText,
                    headX + (headSize - font.m_92895_(scoreText)) / 2,
                    headY + headSize + 2,
                    0xFFFFFFFF, true);
        } else if(mc.f_91073_ != null && isSameTeam(mc.f_91074_.m_20148_(), playerData .getUuid())) {
            //显示血量
            float health = 0;
            Player player = mc.f_91073_.m_46003_(playerData.getUuid());
            // Health stays 0 for dead players and for players not loaded in the client level,
            // which draws an empty bar.
            if(player != null && playerData.isAlive())
                health = Mth.m_14036_(player.m_21223_() / player.m_21233_(), 0.0F, 1.0F);

            // The bar spans the 18-pixel border width at full health. Example: 10 of 20 health
            // gives 0.5, so the bar ends 9 pixels past headX - 1.
            guiGraphics.m_280509_(headX - 1, headY + headSize + 1, Math.round(headX - 1 + (headSize + 2) * health), headY + headSize + 3, 0xFFFF0000);
        }
    }

    /**
     * 客户端每tick调用的函数
     */
    @OnlyIn(Dist.CLIENT)
    public void clientTick() {
    }

    /**
     * 在世界中渲染内容
     * @param event 事件
     * @param poseStack 空间
     */
    @OnlyIn(Dist.CLIENT)
    public void renderOnLevel(RenderLevelStageEvent event, PoseStack poseStack) {
    }

    /**
     * Ticks left in the current round; only counted down when maxTime is above 0.
     */
    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public int getMaxTime() {
        return maxTime;
    }

    /**
     * Takes effect at the next onGameStared or onRoundStarted, which copy it into timer.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMaxRespawn() {
        return maxRespawn;
    }

    /**
     * Compared with each record's per-round death count in serverTick.
     */
    public void setMaxRespawn(int maxRespawn) {
        this.maxRespawn = maxRespawn;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * Changing this during WAITING or SHOW_TAB shortens or lengthens the countdown that is already
     * running.
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        // Has the same effect as setStatus.
        this.gameStatus = gameStatus;
    }

    public Component getModeName() {
        return modeName;
    }

    public void setModeName(Component modeName) {
        this.modeName = modeName;
    }

    public int getRespawnCooldown() {
        return respawnCooldown;
    }

    /**
     * Applies to the next death or join; timers already counting keep their value.
     */
    public void setRespawnCooldown(int respawnCooldown) {
        this.respawnCooldown = respawnCooldown;
    }

    @NotNull
    public GameContext getGameContext() {
        return gameContext;
    }

    public void setGameContext(@NotNull GameContext gameContext) {
        this.gameContext = gameContext;
    }

    public boolean isTeamMatch() {
        return teamMatch;
    }

    public void setTeamMatch(boolean teamMatch) {
        this.teamMatch = teamMatch;
    }

    public int getBlueTeamScore() {
        return blueTeamScore;
    }

    public void setBlueTeamScore(int blueTeamScore) {
        this.blueTeamScore = blueTeamScore;
    }

    public int getRedTeamScore() {
        return redTeamScore;
    }

    public void setRedTeamScore(int redTeamScore) {
        this.redTeamScore = redTeamScore;
    }

    //设置红队分数并同步给房间内所有玩家
    public void setRedTeamScoreSync(int score) {
        // Both scores travel in one packet, so the blue value sent is whatever the field holds at
        // this moment.
        redTeamScore = score;
        for (ServerPlayer player : gameContext.getPlayers()) {
            BCNetworkHandler.sendToClientPlayer(player,
                    new S2CUpdateTeamScorePacket(gameContext.getRoomId(), redTeamScore, blueTeamScore));
        }
    }

    //设置蓝队分数并同步给房间内所有玩家
    public void setBlueTeamScoreSync(int score) {
        // Mirrors setRedTeamScoreSync; the red value sent is whatever the field holds at this
        // moment.
        blueTeamScore = score;
        for (ServerPlayer player : gameContext.getPlayers()) {
            BCNetworkHandler.sendToClientPlayer(player,
                    new S2CUpdateTeamScorePacket(gameContext.getRoomId(), redTeamScore, blueTeamScore));
        }
    }

    public Map<UUID, GamePlayerData> getPlayerDataMap() {
        // Returns the live map, not a copy. Changes made through it alter the mode's state
        // directly, and nothing is synced.
        return playerDataMap;
    }

    public String getModeId() {
        return modeId;
    }

    //为玩家装配技能、武器组和职业，并回满状态
    protected static void setupPlayer(ServerPlayer player) {
        // Each of the three managers is reset before any of them is set up. The last three calls
        // restore the player's condition the same way resetPlayer does.
        EpicSkillManager.getInstance().resetPlayerSkill(player);
        WeaponGroupManager.getInstance().resetWeaponGroup(player);
        PlayerClassManager.getInstance().resetPlayerClassSetting(player);
        EpicSkillManager.getInstance().setupPlayerSkill(player);
        WeaponGroupManager.getInstance().setupWeaponGroup(player);
        PlayerClassManager.getInstance().setupPlayerClassSetting(player);
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
        player.m_21219_();
    }

    //重置玩家设置并送回大厅
    protected static void resetPlayer(ServerPlayer player) {
        // Clears the same three managers as setupPlayer but sets none up, then sends the player to
        // the lobby in adventure mode.
        EpicSkillManager.getInstance().resetPlayerSkill(player);
        PlayerClassManager.getInstance().resetPlayerClassSetting(player);
        WeaponGroupManager.getInstance().resetWeaponGroup(player);
        RoomManager.getInstance().backToLobby(player);
        player.m_143403_(GameType.ADVENTURE);
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
        player.m_21219_();
    }

    /**
     * serverTick acts on RUNNING, WAITING and SHOW_TAB. FINISHED is both the starting value and
     * the end state, and serverTick does nothing in it.
     */
    public enum GameStatus {
        //正在游戏
        RUNNING,
        //结束到开始游戏之间的等待时间
        WAITING,
        //显示TAB
        SHOW_TAB,
        //游戏未开始
        FINISHED
    }
}
