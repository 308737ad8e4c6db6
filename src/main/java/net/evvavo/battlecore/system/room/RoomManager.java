/*
 * Keeps the server's game rooms in one static, insertion-ordered map keyed by integer ID, plus a
 * counter that hands out new IDs. Adding or removing a room also sends an S2CUpdateRoomPacket to
 * every client and locks or unlocks the room's map in GameMapManager. updateRoom changes the map
 * without sending anything. Rooms are saved as a list of compounds, each holding an ID and a room.
 * Players join and leave by the room ID stored in their capability, and leaving sends them back to
 * the lobby and removes a room it leaves empty.
 */
package net.evvavo.battlecore.system.room;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.Team;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.map.GameMapManager;

import org.jetbrains.annotations.Nullable;

public class RoomManager {

    private static final RoomManager INSTANCE = new RoomManager();
    /**
     * The map is static and shared by every caller, and its insertion order sets the order that
     * serializeRooms and listRooms walk rooms in.
     */
    private static final Map<Integer, GameRoom> GAME_ROOM_MAP = new LinkedHashMap<>();
    /**
     * This is the next ID to hand out, and it only grows: clearRoom does not reset it, so IDs are
     * not reused after a clear.
     */
    private static int roomID = 0;

    private RoomManager() {}

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public CompoundTag serializeRooms(){
        CompoundTag tag = new CompoundTag();
        ListTag listTag = new ListTag();
        for(Map.Entry<Integer,GameRoom> entry : GAME_ROOM_MAP.entrySet()){
            CompoundTag roomTag = new CompoundTag();
            // This local shadows the static counter of the same name, so only the entry key is
            // read here and the counter is left alone.
            int roomID = entry.getKey();
            roomTag.m_128405_("roomID",roomID);
            roomTag.m_128365_("room",entry.getValue().serializeNBT());
            listTag.add(roomTag);
        }
        tag.m_128365_("rooms",listTag);
        return tag;
    }

    /**
     * Replaces every loaded room. Only compound entries are read, and a missing "rooms" list
     * reads as empty. If an ID repeats, the later entry wins. The ID counter moves past every loaded ID,
     * so a room created afterwards does not take a loaded room's ID.
     */
    public void deserializeRooms(CompoundTag tag){
        GAME_ROOM_MAP.clear();
        Map<Integer,GameRoom> rooms =  new LinkedHashMap<>();
        ListTag listTag = tag.m_128437_("rooms",Tag.TAG_COMPOUND);
        for(int i = 0;i< listTag.size();i++){
            CompoundTag roomTag = listTag.m_128728_(i);
            int roomID = roomTag.m_128451_("roomID");
            GameRoom room = new GameRoom(roomTag.m_128469_("room"));
            rooms.put(roomID,room);
            // For example, with the counter at 0, loaded IDs 3 and 7 leave it at 8, so the next
            // room gets ID 8.
            RoomManager.roomID = Math.max(RoomManager.roomID, roomID + 1);
        }
        GAME_ROOM_MAP.putAll(rooms);
    }

    /**
     * Nothing is sent when the game-rule check fails. With no team, or a team at ALWAYS, the
     * message goes to everyone. The two hide modes send it through their own calls, and any other
     * visibility sends nothing at all.
     */
    public static void sendDeathMessage(ServerPlayer player){
        if(player.m_9236_().m_46469_().m_46207_(GameRules.f_46142_)){
            Component component = player.m_21231_().m_19293_();
            Team team = player.m_5647_();
            if (team != null && team.m_7468_() != Team.Visibility.ALWAYS) {
                if (team.m_7468_() == Team.Visibility.HIDE_FOR_OTHER_TEAMS) {
                    player.f_8924_.m_6846_().m_215621_(player, component);
                } else if (team.m_7468_() == Team.Visibility.HIDE_FOR_OWN_TEAM) {
                    player.f_8924_.m_6846_().m_215649_(player, component);
                }
            } else {
                player.f_8924_.m_6846_().m_240416_(component, false);
            }
        }
    }

    /**
     * The game type is set first, then the player moves to their own respawn position if they have
     * one, or else to the level's shared spawn.
     */
    public void backToLobby(ServerPlayer serverPlayer) {
        serverPlayer.m_143403_(GameType.ADVENTURE);
        BlockPos respawnPosition = serverPlayer.m_8961_();
        BlockPos sharedSpawnPos = serverPlayer.m_9236_().m_220360_();
        if(respawnPosition != null){
            serverPlayer.m_6021_(respawnPosition.m_123341_(),respawnPosition.m_123342_(),respawnPosition.m_123343_());
        }else {
            serverPlayer.m_6021_(sharedSpawnPos.m_123341_(),sharedSpawnPos.m_123342_(),sharedSpawnPos.m_123343_());
        }
    }

    public int getNextRoomID(){
        // Post-increment returns the current value before advancing it, so a counter at 5 yields 5
        // and is left at 6.
        return roomID++;
    }

    /**
     * A forced clear drops every room without telling clients or unlocking maps. A normal clear
     * removes every room, through removeRoom.
     */
    public void clearRoom(boolean force){
        if(force){
            GAME_ROOM_MAP.clear();
        }else{
            // The keys are copied first because removeRoom deletes from GAME_ROOM_MAP, and walking
            // the live key set while it changes would throw ConcurrentModificationException.
            Iterator<Integer> iterator = new ArrayList<>(GAME_ROOM_MAP.keySet()).iterator();
            while(iterator.hasNext()){
                getInstance().removeRoom(iterator.next());
            }
        }
    }

    /**
     * Returns null when no room has that ID, and the host is then left unset.
     */
    public GameRoom setHost(UUID uuid,int room){
        if(GAME_ROOM_MAP.containsKey(room)){
            GameRoom gameRoom = GAME_ROOM_MAP.get(room);
            gameRoom.setHost(uuid);
            return gameRoom;
        }
        return null;
    }

    public GameRoom addRoom(GameRoom gameRoom){
        // Any ID the room already carried is overwritten, so every added room takes its ID from
        // the counter.
        gameRoom.setID(getNextRoomID());
        GAME_ROOM_MAP.put(gameRoom.getID(), gameRoom);
        BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(gameRoom.serializeNBT(), S2CUpdateRoomPacket.UpdateType.ADD));
        GameMapManager.getInstance().lockMap(gameRoom.getMapId());
        return gameRoom;
    }

    public GameRoom addRoom(String roomName, String mapID){
        GameRoom gameRoom = new GameRoom(getNextRoomID(), roomName, mapID);
        GAME_ROOM_MAP.put(gameRoom.getID(), gameRoom);
        BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(gameRoom.serializeNBT(), S2CUpdateRoomPacket.UpdateType.ADD));
        GameMapManager.getInstance().lockMap(mapID);
        return gameRoom;
    }

    public void removeRoom(int roomID){
        GameRoom gameRoom = getRoom(roomID);
        if(gameRoom != null){
            // onClose runs before the packet is built, so clients receive the room's state after
            // closing.
            gameRoom.onClose();
            BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(gameRoom.serializeNBT(), S2CUpdateRoomPacket.UpdateType.REMOVE));
            GameMapManager.getInstance().unlockMap(gameRoom.getMapId());
        }
        // The map removal runs even when no room was found, where it changes nothing.
        GAME_ROOM_MAP.remove(roomID);
    }

    /**
     * Applies an update to the map without broadcasting or touching map locks. UPDATE copies state
     * into the existing instance by serializing and deserializing it, so the stored object is
     * kept, and an unknown ID is ignored.
     */
    public void updateRoom(int roomID, GameRoom gameRoom, S2CUpdateRoomPacket.UpdateType type){
        switch (type){
            case ADD -> GAME_ROOM_MAP.put(roomID, gameRoom);
            case REMOVE -> GAME_ROOM_MAP.remove(roomID);
            case UPDATE -> {
                if(GAME_ROOM_MAP.containsKey(roomID)){
                    GAME_ROOM_MAP.get(roomID).deserializeNBT(gameRoom.serializeNBT());
                }
            }
        }
    }

    @Nullable
    public GameRoom getRoom(int id){
        return GAME_ROOM_MAP.get(id);
    }

    public boolean hasRoom(int id){
        return GAME_ROOM_MAP.containsKey(id);
    }

    public boolean joinRoom(ServerPlayer player,int id){
        GameRoom room = getRoom(id);
        // A capability room ID other than -1 means the player is already placed, so the join is
        // refused and returns false.
        if(room != null && BCCapabilityHandler.getPlayerRoomID(player) == -1){
            return room.joinRoom(player);
        }
        return false;
    }

    /**
     * Returns true only when this leave empties a room and removes it, and false otherwise,
     * including when the player was in no room.
     */
    public boolean leaveRoom(ServerPlayer player){
        int id = BCCapabilityHandler.getPlayerRoomID(player);
        GameRoom room = getRoom(id);
        if(room != null){
            room.leaveRoom(player);
            backToLobby(player);
            if(room.isEmpty()){
                removeRoom(id);
                return true;
            }
        }else {
            // This fallback runs when the stored ID names no room. The method returns right after
            // removeRoom changes the map, so the loop never continues over the changed map.
            for(GameRoom gameRoom : GAME_ROOM_MAP.values()){
                // Only a room that still lists the player is left, so other rooms stay as they are.
                if(!gameRoom.getPlayerSet().contains(player.m_20148_())) continue;
                gameRoom.leaveRoom(player);
                backToLobby(player);
                if(gameRoom.isEmpty()){
                    removeRoom(gameRoom.getID());
                    return true;
                }
            }
        }
        return false;
    }

    public void updateRoomPlayer(int roomId, UUID uuid, boolean isAdd){
        GameRoom gameRoom = GAME_ROOM_MAP.get(roomId);
        if(gameRoom != null){
            gameRoom.updatePlayer(uuid, isAdd);
        }
    }

    public int roomSize(){
        return GAME_ROOM_MAP.size();
    }

    public List<String> listRooms(){
        List<String> list = new ArrayList<>();
        for(Map.Entry<Integer, GameRoom> entry : GAME_ROOM_MAP.entrySet()){
            String info = "ID: " + entry.getKey() + " 名称: " + entry.getValue().getRoomName();
            list.add(info);
        }
        return list;
    }

    public List<ServerPlayer> listPlayers(int roomID){
        GameRoom gameRoom = getRoom(roomID);
        if(gameRoom != null){
            return gameRoom.getPlayersOnServer();
        }
        // An unknown ID gives a new empty list rather than null.
        return new ArrayList<>();
    }

    public void updateRoomGameMode(CompoundTag tag, int roomId){
        GameRoom gameRoom = getRoom(roomId);
        if(gameRoom != null){
            gameRoom.updateGameMode(tag);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it skip packets and map
     * locks.
     */
    public Map<Integer, GameRoom> getGameRoomMap() {
        return GAME_ROOM_MAP;
    }
}
