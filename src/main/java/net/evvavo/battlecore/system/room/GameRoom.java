/*
 * Models one match room on the server: its member UUIDs, a host, a map id, a status and a GameMode
 * that holds a GameContext pointing back at this room. Rooms round-trip through NBT, including the
 * mode's own tag, so update packets can carry the whole room and the tag constructor can rebuild
 * it. startGame moves the room to STARTED, prepares the mode and, for team modes, splits online
 * members across a red and a blue scoreboard team. serverTick then drives the mode and sends its
 * timer to members about once a second. stopGame and onClose undo this by resetting the status,
 * finishing the mode, emptying or removing the teams and notifying clients.
 */
package net.evvavo.battlecore.system.room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CCloseRoomScreenPacket;
import net.evvavo.battlecore.network.server.S2CSyncAllRoomsPacket;
import net.evvavo.battlecore.network.server.S2CUpdateModeTimerPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPlayerPacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.context.GameContext;

import org.jetbrains.annotations.Nullable;

public class GameRoom implements INBTSerializable<CompoundTag> {

    private int roomID;
    private String roomName = "Room Name";
    private UUID host = Util.f_137441_;
    private String mapId = "";
    private RoomStatus roomStatus = RoomStatus.IN_ROOM;
    private int maxRoomPlayers = 20;

    /**
     * Members are kept by UUID, so offline players stay members; getPlayersOnServer filters the
     * online list against this set whenever ServerPlayer objects are needed. The iterators of a
     * concurrent key set are weakly consistent, so changes made while serializeNBT or getPlayerSet
     * walks it do not throw.
     */
    private final Set<UUID> playersSet = ConcurrentHashMap.newKeySet();
    private GameMode gameMode;

    /**
     * These are set only by creatRedTeam and creatBlueTeam and are not written to NBT, so a room
     * rebuilt from a tag starts with both null.
     */
    @Nullable
    protected PlayerTeam redTeam = null;
    @Nullable
    protected PlayerTeam blueTeam = null;
    /**
     * Counts server ticks between timer packets; it is only advanced while the room is STARTED.
     */
    private int syncTick = 0;

    /**
     * All fields, including the game mode and its context, come from deserializeNBT.
     */
    public GameRoom(CompoundTag tag) {
        deserializeNBT(tag);
    }

    /**
     * New rooms always start in the death-match mode, and the context is attached at once so the
     * mode can reach this room.
     */
    public GameRoom(String roomName,String mapID) {
        this.roomName = roomName;
        this.mapId = mapID;
        this.gameMode = GameModManager.getInstance().getGameMode(GameModManager.DEATH_MATCH);

        this.gameMode.setGameContext(new GameContext(this));
    }

    public GameRoom(int roomID, String roomName, String mapID) {
        this(roomName, mapID);
        this.roomID = roomID;
    }

    public GameRoom(int roomID, String roomName,UUID host, String mapID) {
        this(roomID, roomName, mapID);
        this.host = host;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        // The keys written here must match the ones deserializeNBT reads back.
        tag.m_128405_("roomID", roomID);
        tag.m_128359_("roomName", roomName);
        tag.m_128362_("host", host);
        tag.m_128359_("gameMap", mapId);
        // Status is stored as its ordinal, so reordering the RoomStatus constants changes the
        // meaning of existing tags.
        tag.m_128405_("roomStatus", roomStatus.ordinal());
        tag.m_128405_("maxRoomPlayers", maxRoomPlayers);

        ListTag listTag = new ListTag();
        // Each member becomes its own compound with a single "uuid" entry, and deserializeNBT
        // reads the list back as compounds.
        for (UUID uuid : playersSet){
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("uuid", uuid);
            listTag.add(playerTag);
        }
        tag.m_128365_("players", listTag);

        tag.m_128365_("gameMode", gameMode.serializeNBT());

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        roomID = nbt.m_128451_("roomID");
        roomName = nbt.m_128461_("roomName");
        host = nbt.m_128342_("host");
        mapId = nbt.m_128461_("gameMap");
        // An ordinal outside the enum's range makes this array lookup throw.
        roomStatus = RoomStatus.values()[nbt.m_128451_("roomStatus")];
        maxRoomPlayers = nbt.m_128451_("maxRoomPlayers");

        // Members are gathered into a new set and then swapped in, so the live set is replaced
        // rather than merged with earlier members.
        Set<UUID> players = new HashSet<>();
        ListTag listTag = nbt.m_128437_("players", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++){
            CompoundTag playerTag = listTag.m_128728_(i);
            UUID uuid = playerTag.m_128342_("uuid");
            players.add(uuid);
        }
        playersSet.clear();
        playersSet.addAll(players);

        CompoundTag modeTag = nbt.m_128469_("gameMode");
        //根据id遍历对应的GameMode
        String modeId = modeTag.m_128461_("modeId");
        GameMode newMode = GameModManager.getInstance().getGameMode(modeId);
        //调用对应的反序列化方法
        newMode.deserializeNBT(modeTag);
        newMode.setGameContext(new GameContext(this));
        this.gameMode = newMode;
    }

    public void creatRedTeam(){
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Scoreboard scoreboard = server.m_129896_();
        // The room id makes the name room-specific, e.g. room 7 gives "battlecore_red_team7", and
        // a second call finds the existing team instead of creating another.
        String teamName = "battlecore_red_team" + getID();
        PlayerTeam playerTeam = scoreboard.m_83489_(teamName);
        if(playerTeam == null){//如果找不到对应的队伍 那么就创建一个
            PlayerTeam newTeam = scoreboard.m_83492_(teamName);//创建对应的队伍
            newTeam.m_83353_(Component.m_237115_("team.battlecore.red_team").m_130940_(ChatFormatting.RED));//设置队伍显示名称
            newTeam.m_83355_(false);//设置队伍不允许友军伤害
            newTeam.m_83351_(ChatFormatting.RED);//设置队伍颜色为红色
            this.redTeam = newTeam;
        }
        else this.redTeam = playerTeam;
    }

    /**
     * The member names are copied first, so the loop does not walk the team's own collection while
     * the scoreboard calls change it; a null team is ignored.
     */
    private static void clearTeamMember(PlayerTeam playerTeam){
        if(playerTeam != null){
            Scoreboard scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_();
            List<String> playersCopy = new ArrayList<>(playerTeam.m_6809_());
            for (String name : playersCopy) {
                scoreboard.m_83495_(name);
            }
        }
    }

    public void creatBlueTeam(){
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Scoreboard scoreboard = server.m_129896_();
        String teamName = "battlecore_blue_team" + getID();
        PlayerTeam playerTeam = scoreboard.m_83489_(teamName);
        if (playerTeam == null){
            PlayerTeam newTeam = scoreboard.m_83492_(teamName);//创建对应的队伍
            newTeam.m_83353_(Component.m_237115_("team.battlecore.blue_team").m_130940_(ChatFormatting.BLUE));//设置队伍显示名称
            newTeam.m_83355_(false);//设置队伍不允许友军伤害
            newTeam.m_83351_(ChatFormatting.BLUE);//设置队伍颜色为蓝色
            this.blueTeam = newTeam;
        }
        else this.blueTeam = playerTeam;
    }

    /**
     * The null checks cover rooms where no team was ever created.
     */
    public void removeTeam(MinecraftServer server){
        if (redTeam != null) server.m_129896_().m_83475_(redTeam);
        if (blueTeam != null) server.m_129896_().m_83475_(blueTeam);
    }

    public void serverTick() {
        if (roomStatus == RoomStatus.STARTED && gameMode != null){
            this.gameMode.serverTick();

            // Post-increment means the check sees the old value: values 0 to 20 each take one
            // tick, so with syncTick at 0 the timer goes out on the 21st tick and then every 21
            // ticks.
            if (syncTick++ >= 20) {
                syncTick = 0;
                for (ServerPlayer player : this.getPlayersOnServer()){
                    BCNetworkHandler.sendToClientPlayer(player, new S2CUpdateModeTimerPacket(this.gameMode.getTimer(), this.getID()));
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void clientTick(){
        if (roomStatus == RoomStatus.STARTED && gameMode != null){
            this.gameMode.clientTick();
        }
    }

    /**
     * Unlike the tick methods this does not check gameMode for null.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderInfo(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight){
        this.gameMode.renderInfo(gui, guiGraphics, partialTick, screenWidth, screenHeight);
    }

    public void assignTeams(){
        // Only online members are taken, as a snapshot before any team changes; offline members
        // get no team.
        List<ServerPlayer> players = new ArrayList<>(getPlayersOnServer());

        creatRedTeam();
        creatBlueTeam();

        // Both teams are emptied first, so assignments from an earlier match do not carry over.
        if (redTeam != null){
            clearTeamMember(redTeam);
        }
        if (blueTeam != null){
            clearTeamMember(blueTeam);
        }

        if (players.isEmpty() || redTeam == null || blueTeam == null) return;

        //打乱玩家顺序
        Collections.shuffle(players);

        // Integer division gives blue the smaller half: with 5 shuffled players halfSize is 2, so
        // indices 0 and 1 join blue and 2 to 4 join red.
        int halfSize = players.size() / 2;

        // 为一半的玩家分配蓝队，另一半分配红队
        for (int i = 0; i < players.size(); i++) {
            ServerPlayer player = players.get(i);
            ServerScoreboard scoreboard = player.f_8924_.m_129896_();
            if (i < halfSize) {
                scoreboard.m_6546_(player.m_6302_(), blueTeam);
            } else {
                scoreboard.m_6546_(player.m_6302_(), redTeam);
            }
        }

    }

    public boolean startGame(){
        // When mapId does not resolve, nothing changes and false is returned. Otherwise the status
        // is set before the mode is initialised and started, and teams are assigned afterwards.
        GameMap map = GameMapManager.getInstance().getMap(mapId);
        if (map != null){
            this.roomStatus = RoomStatus.STARTED;
            this.gameMode.initData(this);
            this.gameMode.onGameStared();
            if (gameMode.isTeamMatch()){
                assignTeams();
            }
            // The room update goes to every client, while the close-screen packet below goes only
            // to online members.
            BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(this.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));

            for (ServerPlayer player : getPlayersOnServer()){
                BCNetworkHandler.sendToClientPlayer(player, new S2CCloseRoomScreenPacket());
            }
            return true;
        }
        return false;
    }

    public void stopGame(){
        this.roomStatus = RoomStatus.IN_ROOM;
        // The finish hook runs only when the mode has not already finished, so a match the mode
        // ended itself does not get it a second time.
        if (!gameMode.isFinished()){
            gameMode.onGameFinished();
        }

        // Status was set to IN_ROOM above, so the room sent here already shows the game as
        // stopped. It goes to every client, as the start update does.
        BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(this.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));

        // The teams are only emptied here and stay on the scoreboard; onClose is what removes
        // them.
        clearTeamMember(redTeam);
        clearTeamMember(blueTeam);
    }

    public void onClose(){
        // The list is copied before the loop because leaveRoom removes each player from
        // playersSet, which changes what getPlayersOnServer returns.
        List<ServerPlayer> players = new ArrayList<>(getPlayersOnServer());

        if (this.roomStatus == RoomStatus.STARTED){
            stopGame();
        }

        for (ServerPlayer p : players){
            p.m_5661_(Component.m_237115_("message.battlecore.room_closed"), false);
            leaveRoom(p);
            BCNetworkHandler.sendToClientPlayer(p,new S2CCloseRoomScreenPacket());
        }
        removeTeam(ServerLifecycleHooks.getCurrentServer());
        // Every client then gets the full room list as RoomManager serializes it at this point.
        BCNetworkHandler.sendAll(new S2CSyncAllRoomsPacket(RoomManager.getInstance().serializeRooms()));
    }

    public boolean joinRoom(ServerPlayer player){
        // An existing member gets false and no packets. In a started room the mode is told of the
        // join, and the join packet reaches every online member, the newcomer included.
        if (!this.playersSet.contains(player.m_20148_())){
            this.playersSet.add(player.m_20148_());
            BCCapabilityHandler.setPlayerRoomID(player, this.getID());
            if (isStarted()){
                gameMode.onPlayerJoint(player);
            }
            for (ServerPlayer serverPlayer : this.getPlayersOnServer()){
                BCNetworkHandler.sendToClientPlayer(serverPlayer,new S2CUpdateRoomPlayerPacket(this.getID(), player.m_20148_(),true));
            }
            return true;
        }
        return false;
    }


    public void leaveRoom(ServerPlayer player){
        // The room id is reset even for non-members, and the team cleanup at the end also runs
        // either way.
        BCCapabilityHandler.setPlayerRoomID(player,-1);
        if (this.playersSet.contains(player.m_20148_())){
            this.playersSet.remove(player.m_20148_());
            if(isStarted()){
                gameMode.onPlayerLeave(player);
            }
            // The leaver is already out of the set, so the first online remaining member becomes
            // host; if no remaining member is online, the host stays unchanged.
            if(isHost(player) && !this.playersSet.isEmpty()){
                this.getPlayersOnServer().stream().findFirst().ifPresent(p -> this.setHost(p.m_20148_()));
            }
            for (ServerPlayer serverPlayer : this.getPlayersOnServer()){
                BCNetworkHandler.sendToClientPlayer(serverPlayer,new S2CUpdateRoomPlayerPacket(this.getID(), player.m_20148_(),false));
            }
            player.m_5661_(Component.m_237115_("message.battlecore.leave_room"), false);
        }

        // The player's team is matched to the room's teams through their m_5758_ values, not by
        // reference.
        Team playerTeam = player.m_5647_();
        if (playerTeam != null){
            if(blueTeam != null && blueTeam.m_5758_().equals(playerTeam.m_5758_())){
                player.f_8924_.m_129896_().m_6519_(player.m_6302_(), blueTeam);
            }
            if(redTeam != null && redTeam.m_5758_().equals(playerTeam.m_5758_())){
                player.f_8924_.m_129896_().m_6519_(player.m_6302_(), redTeam);
            }
        }
    }

    /**
     * Changes only the set: unlike joinRoom and leaveRoom it sends no packets, sets no capability
     * and does not inform the mode.
     */
    public void updatePlayer(UUID uuid, boolean isAdd){
        if (isAdd)this.playersSet.add(uuid);
        else this.playersSet.remove(uuid);
    }

    public boolean isHost(ServerPlayer player){
        return player.m_20148_().equals(this.host);
    }

    public boolean isHost(UUID uuid){
        return this.host.equals(uuid);
    }

    public boolean isGameRunning(){
        return isStarted() && gameMode.isRunning();
    }

    public boolean isStarted(){
        return this.roomStatus == RoomStatus.STARTED;
    }

    public boolean isInRoom(){
        return this.roomStatus == RoomStatus.IN_ROOM;
    }

    public int getID() {
        return roomID;
    }

    public void setID(int roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<ServerPlayer> getPlayersOnServer(){
        // Booleans sort false first, so the host comes first; the stream's sort is stable, so the
        // others keep the server's list order.
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                .filter(p -> this.playersSet.contains(p.m_20148_()))
                .sorted(Comparator.comparing(p -> !p.m_20148_().equals(this.host)))
                .collect(Collectors.toList());
    }

    @Nullable
    public ServerPlayer getPlayerOnServer(UUID uuid){
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                .filter(p -> this.playersSet.contains(p.m_20148_()) && p.m_20148_().equals(uuid))
                .findFirst()
                .orElse(null);
    }

    public void setHost(UUID uuid) {
        this.host = uuid;
    }

    public UUID getHost() {
        return host;
    }

    public boolean isEmpty(){
        return this.playersSet.isEmpty();
    }

    public void onPlayerDeath(ServerPlayer player, Entity attacker){
        // Only the mode's running flag is checked here, not the room status.
        if (this.gameMode.isRunning()){
            gameMode.playerDeathEvent(player, attacker);
        }
    }

    @Nullable
    public GameMap getGameMap() {
        return GameMapManager.getInstance().getMap(mapId);
    }

    public String getMapId(){
        return mapId;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        this.gameMode.setGameContext(new GameContext(this));
    }

    /**
     * A copy is returned, so callers cannot change membership through it.
     */
    public List<UUID> getPlayerSet() {
        return new ArrayList<>(playersSet);
    }

    public int getPlayerSize() {
        return playersSet.size();
    }

    /**
     * Unlike deserializeNBT, this reads the tag into the current mode instance and does not look
     * up a mode by id.
     */
    public void updateGameMode(CompoundTag tag){
        this.gameMode.deserializeNBT(tag);
    }

    public PlayerTeam getOrCreatBlueTeam() {
        // Creates the team on first use, or picks up a scoreboard team that already has this
        // room's name.
        if (this.blueTeam == null) creatBlueTeam();
        return blueTeam;
    }

    public PlayerTeam getOrCreatRedTeam() {
        if (this.redTeam == null) creatRedTeam();
        return redTeam;
    }

    public int getMaxRoomPlayers() {
        return maxRoomPlayers;
    }

    public void setMaxRoomPlayers(int maxRoomPlayers) {
        this.maxRoomPlayers = maxRoomPlayers;
    }

    public void setGameMap(String mapId){
        this.mapId = mapId;
    }

    public enum RoomStatus{
        IN_ROOM,
        STARTED
    }
}
