/*
 * Room lifecycle handlers. Rooms are cleared when the server starts and again when it stops.
 * Stopping also removes scoreboard teams whose names start with the blue or red battlecore prefix.
 * A player who logs in with a stored room id goes back to the lobby in adventure mode. Every
 * player who logs in has their room id reset, receives the full room list and has their skill,
 * class and weapon group settings reset. Logging out leaves any room, and every room ticks once at
 * the end of each server tick.
 */
package net.evvavo.battlecore.event;

import java.util.Collection;
import java.util.Iterator;

import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CSyncAllRoomsPacket;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

@Mod.EventBusSubscriber(modid = "shel_battlecore",bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RoomEvent {
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event){
        RoomManager.getInstance().clearRoom(true);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event){
        RoomManager.getInstance().clearRoom(false);
        ServerScoreboard scoreboard = event.getServer().getScoreboard();

        Collection<String> teams = scoreboard.getTeamNames();
        Iterator<String> iterator = teams.iterator();
        while (iterator.hasNext()) {
            String teamName = iterator.next();
            // The prefix test also matches team names with extra characters after the prefix.
            if (teamName.startsWith("battlecore_blue_team") || teamName.startsWith("battlecore_red_team")) {
                PlayerTeam team = scoreboard.getPlayerTeam(teamName);
                if (team != null){
                    iterator.remove();
                    scoreboard.removePlayerTeam(team);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogoIn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event){
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer){

            RoomManager roomManager = RoomManager.getInstance();
            // A stored id other than -1 at login sends the player back to the lobby and sets
            // adventure mode.
            if (BCCapabilityHandler.getPlayerRoomID(serverPlayer) != -1){
                roomManager.backToLobby(serverPlayer);
                serverPlayer.setGameMode(GameType.ADVENTURE);
            }
            // The id is reset on every login, whether or not the player was in a room.
            BCCapabilityHandler.setPlayerRoomID(serverPlayer,-1);

            //向客户端同步所有房间
            BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CSyncAllRoomsPacket(roomManager.serializeRooms()));

            //重置玩家信息
            EpicSkillManager.getInstance().resetPlayerSkill(serverPlayer);
            PlayerClassManager.getInstance().resetPlayerClassSetting(serverPlayer);
            WeaponGroupManager.getInstance().resetWeaponGroup(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogOut(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event){
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer){
            RoomManager roomManager = RoomManager.getInstance();
            roomManager.leaveRoom(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void gameServerTick(TickEvent.ServerTickEvent event){
        // Rooms tick once per server tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        RoomManager manager = RoomManager.getInstance();
        Collection<GameRoom> gameRooms = manager.getGameRoomMap().values();
        for (GameRoom room : gameRooms){
            room.serverTick();
        }
    }
}
