/*
 * Registers the "battlecore room" branch of admin commands: create, remove, list rooms, list
 * players, join, leave, current, start and stop. Most branches use the RoomManager singleton
 * fetched once at registration. Each player's room membership is read from BCCapabilityHandler,
 * where -1 means no room. create checks that the map exists and is not locked before adding a
 * room, and it may make the calling player host, broadcast the room and join them. join and leave
 * take selectors that can match several players: a single target gets a per-player message, while
 * several targets get one summary line.
 */
package net.evvavo.battlecore.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

public class RoomCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher){
        // This instance is captured by the lambdas below, which all run well after registration,
        // so they depend on getInstance handing back the same manager; start and stop instead call
        // getInstance again when they run.
        RoomManager instance = RoomManager.getInstance();
        dispatcher.register(Commands.m_82127_("battlecore").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("room")
                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("name", StringArgumentType.string())
                                        .then(Commands.m_82129_("mapId", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    String roomName = StringArgumentType.getString(ctx, "name");
                                                    String mapId = StringArgumentType.getString(ctx, "mapId");
                                                    // An unknown map id gives null and leads to the "map
                                                    // does not exist" error at the end; a known map that
                                                    // isLockedMap reports as locked is refused before
                                                    // any room is created.
                                                    GameMap map = GameMapManager.getInstance().getMap(mapId);
                                                    if(map != null){
                                                        if(GameMapManager.getInstance().isMapLocked(mapId)){
                                                            ctx.getSource().m_81352_(Component.m_237113_("地图被占用！"));
                                                        }
                                                        else{
                                                            // The id that addRoom assigns is shown in the
                                                            // feedback and reused for setHost, the broadcast and
                                                            // joinRoom below.
                                                            GameRoom gameRoom = instance.addRoom(roomName,mapId);
                                                            ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("房间 %s 已成功创建! ID: %s",
                                                                    roomName,gameRoom.getID())),false);
                                                            // When the command comes from the console or a
                                                            // command block there is no source entity, and
                                                            // instanceof fails on null, so the room is created
                                                            // without a host.
                                                            Entity entity = ctx.getSource().m_81373_();
                                                            // A player whose stored room id is not -1 is already
                                                            // in a room, so the room is still created but this
                                                            // player is neither made host nor joined.
                                                            if(entity instanceof ServerPlayer player && BCCapabilityHandler.getPlayerRoomID(player) == -1){
                                                                gameRoom.setHost(player.m_20148_());
                                                                // The host is set before serializeNBT, so the room
                                                                // that every client receives already names its host;
                                                                // the snapshot is taken before the join below.
                                                                BCNetworkHandler.sendAll(new S2CUpdateRoomPacket(gameRoom.serializeNBT(), S2CUpdateRoomPacket.UpdateType.UPDATE));
                                                                // A failed join prints no host message, but the host
                                                                // set above stays on the room.
                                                                if(instance.joinRoom(player,gameRoom.getID())){
                                                                    ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 已成为 %s 的房主",player.m_5446_().getString(),roomName)),false);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else{
                                                        ctx.getSource().m_81352_(Component.m_237113_("地图不存在！"));
                                                    }
                                                    // Every branch of create returns 1, including the
                                                    // error paths, so the result does not show whether a
                                                    // room was made.
                                                    return 1;
                                                }))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            int roomID = IntegerArgumentType.getInteger(ctx, "id");
                                            GameRoom gameRoom = instance.getRoom(roomID);
                                            if(gameRoom != null){
                                                // The name is read before removeRoom so the message
                                                // can still name the room once the manager no longer
                                                // holds it.
                                                String name = gameRoom.getRoomName();
                                                instance.removeRoom(roomID);
                                                ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("房间 %s 已移除",name)),false);
                                            }
                                            else{
                                                ctx.getSource().m_81352_(Component.m_237113_("房间不存在！"));
                                            }
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("list")
                                .then(Commands.m_82127_("rooms")
                                        .executes(ctx -> {
                                            List<String> rooms = instance.listRooms();
                                            // An empty list gives the single line "暂无房间" instead
                                            // of a header with nothing under it.
                                            if(!rooms.isEmpty()){
                                                ctx.getSource().m_288197_(()-> Component.m_237113_("房间列表："),false);
                                                // Each entry from listRooms is already a display
                                                // string and is sent unchanged as its own line.
                                                for(String room : rooms){
                                                    ctx.getSource().m_288197_(()-> Component.m_237113_(room),false);
                                                }
                                            }
                                            else{
                                                ctx.getSource().m_288197_(()-> Component.m_237113_("暂无房间"),false);
                                            }
                                            return 1;
                                        }))
                                .then(Commands.m_82127_("players")
                                        .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                                .executes(ctx -> {
                                                    int roomID = IntegerArgumentType.getInteger(ctx,"id");
                                                    // The room is looked up only to check that it exists
                                                    // and to get its host; the players themselves come
                                                    // from listPlayers.
                                                    GameRoom room = instance.getRoom(roomID);
                                                    if(room != null){
                                                        ctx.getSource().m_288197_(()-> Component.m_237113_("玩家列表："),false);
                                                        List<ServerPlayer> players = instance.listPlayers(roomID);
                                                        for(ServerPlayer player : players){
                                                            ctx.getSource().m_288197_(()->{
                                                                // The host is matched by UUID against room.getHost,
                                                                // and that player's display name gets the "[房主] "
                                                                // prefix.
                                                                if(player.m_20148_().equals(room.getHost())){
                                                                    return Component.m_237119_().m_130946_("[房主] ").m_7220_(player.m_5446_());
                                                                }
                                                                else{
                                                                    return player.m_5446_();
                                                                }
                                                            },false);
                                                        }
                                                    }
                                                    else{
                                                        ctx.getSource().m_288197_(()-> Component.m_237113_("房间不存在"),false);
                                                    }
                                                    return 1;
                                                }))))
                        .then(Commands.m_82127_("join")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                                .executes(ctx -> {
                                                    int roomID = IntegerArgumentType.getInteger(ctx, "id");
                                                    // This argument yields a collection, so a selector
                                                    // can send several players into the room in one
                                                    // call.
                                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx,"player");
                                                    GameRoom room = instance.getRoom(roomID);
                                                    if(room != null){
                                                        for(ServerPlayer p : players){
                                                            // Capacity is checked before each join. For example,
                                                            // a room with 6 of 8 places filled and 5 targets
                                                            // takes the first two, reports "房间已满！" on the third
                                                            // and stops the loop.
                                                            if(room.getPlayerSize() >= room.getMaxRoomPlayers()){
                                                                ctx.getSource().m_81352_(Component.m_237113_("房间已满！"));
                                                                break;
                                                            }
                                                            if(instance.joinRoom(p,roomID)){
                                                                // Success and failure messages are sent only for a
                                                                // single target; with several targets, a player who
                                                                // fails to join is passed over silently.
                                                                if(players.size() == 1){
                                                                    ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 已加入房间 %s",p.m_5446_().getString(),room.getRoomName())),false);
                                                                }
                                                            }
                                                            else{
                                                                if(players.size() == 1){
                                                                    ctx.getSource().m_81352_(Component.m_237113_("请先退出当前房间！"));
                                                                }
                                                            }
                                                        }
                                                        // The summary number is the size of the target
                                                        // collection, taken after the loop.
                                                        if(players.size() > 1){
                                                            ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 名玩家已加入房间 %s",players.size(),room.getRoomName())),false);
                                                        }
                                                    }
                                                    else{
                                                        ctx.getSource().m_81352_(Component.m_237113_("房间不存在！"));
                                                    }
                                                    return 1;
                                                }))))
                        .then(Commands.m_82127_("leave")
                                .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                        .executes(ctx -> {
                                            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx,"player");
                                            boolean removeRoom = false;
                                            String leftRoomName = null;
                                            // Each player's room comes from that player's own
                                            // stored id, so one call can remove players from
                                            // different rooms; leftRoomName keeps only the last
                                            // room found and names it in the summary.
                                            for(ServerPlayer p : players){
                                                int roomID = BCCapabilityHandler.getPlayerRoomID(p);
                                                GameRoom room = instance.getRoom(roomID);
                                                // A stored id of -1, or one whose room is gone,
                                                // gives null here, and the else branch resets it to
                                                // -1 so the player is no longer tied to a missing
                                                // room.
                                                if(room != null){
                                                    String roomName = room.getRoomName();
                                                    leftRoomName = roomName;
                                                    // A true result from leaveRoom is read as the room
                                                    // having been dissolved, as the notice after the
                                                    // loop says; the flag gathers this across all
                                                    // targets so the notice prints only once.
                                                    if(instance.leaveRoom(p)){
                                                        if(!removeRoom){
                                                            removeRoom = true;
                                                        }
                                                    }
                                                    // With several targets this per-player line is
                                                    // skipped in favour of the single summary after the
                                                    // loop.
                                                    if(players.size() == 1){
                                                        ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 已离开房间 %s",p.m_5446_().getString(),roomName)),false);
                                                    }
                                                }
                                                else{
                                                    BCCapabilityHandler.setPlayerRoomID(p,-1);
                                                    ctx.getSource().m_81352_(Component.m_237113_("已清除玩家房间信息"));
                                                }
                                            }
                                            // With several targets, one summary line is sent after the loop.
                                            if(players.size() > 1 && leftRoomName != null){
                                                // Copied into a local because the lambda below can
                                                // only capture effectively final variables, and
                                                // leftRoomName is reassigned inside the loop.
                                                String roomName = leftRoomName;
                                                ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 名玩家已离开房间 %s",players.size(),roomName)),false);
                                            }
                                            if(removeRoom){
                                                ctx.getSource().m_288197_(()-> Component.m_237113_("房间内不存在玩家，已自动解散"),false);
                                            }
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("current")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer player = EntityArgument.m_91474_(ctx,"player");
                                            // This id is also the command's return value, so a
                                            // player in no room gives -1, and that result can be
                                            // read, for example, by execute store.
                                            int id = BCCapabilityHandler.getPlayerRoomID(player);
                                            if(id != -1){
                                                // An id other than -1 with no matching room means a
                                                // stale stored id; it is reported but left as is,
                                                // whereas leave clears it.
                                                GameRoom room = instance.getRoom(id);
                                                if(room != null){
                                                    ctx.getSource().m_288197_(()-> Component.m_237113_(String.format("%s 当前房间为 %s, ID: %s",player.m_5446_().getString(),room.getRoomName(),id)),false);
                                                }
                                                else{
                                                    ctx.getSource().m_81352_(Component.m_237113_("房间不存在！"));
                                                }
                                            }
                                            else{
                                                ctx.getSource().m_81352_(Component.m_237113_("不在任何房间中！"));
                                            }
                                            return id;
                                        })))
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            int roomID = IntegerArgumentType.getInteger(ctx, "id");
                                            // An unknown id does nothing here, and neither start
                                            // nor stop sends any feedback on success or on
                                            // failure.
                                            GameRoom room = RoomManager.getInstance().getRoom(roomID);
                                            if(room != null){
                                                room.startGame();
                                            }
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("stop")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            int roomID = IntegerArgumentType.getInteger(ctx, "id");
                                            GameRoom room = RoomManager.getInstance().getRoom(roomID);
                                            if(room != null){
                                                room.stopGame();
                                            }
                                            return 1;
                                        })))
                ));
    }
}
