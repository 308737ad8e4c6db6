/*
 * Exercises the room commands, the room packets and the server lifecycle events against the
 * running test game. Each test calls TestGame.get, drives commands through TestGame.run and
 * compares the printed console lines, or reads state straight from RoomManager, GameMapManager and
 * the player capability through the helpers create, room and roomOf. Client packets go through
 * BCNetworkHandler.sendToServer and only take effect after game.drain. Packets sent to a player
 * are checked in that player's connection received list, which lastRoomStatus scans for the newest
 * room update.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SCloseRoomPacket;
import net.evvavo.battlecore.network.client.C2SStartGamePacket;
import net.evvavo.battlecore.network.client.C2SStopGamePacket;
import net.evvavo.battlecore.network.client.C2SUpdateRoomModePacket;
import net.evvavo.battlecore.network.server.S2CCloseRoomScreenPacket;
import net.evvavo.battlecore.network.server.S2CSyncAllRoomsPacket;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

class RoomTest {
    /**
     * Two map ids are used so that two rooms can exist at once, since a map already used by one
     * room is refused to another.
     */
    private static final String ARENA = "example:maps/arena";
    private static final String RUINS = "example:maps/ruins";

    /** Runs a room create line and returns the id the command printed. */
    private static int create(String line) {
        // The create command prints the new id as "ID: n"; find takes the first such number, and
        // the assert fails with the command line as its message when no id was printed.
        Matcher m = Pattern.compile("ID: (\\d+)").matcher(TestGame.run(line));
        assertTrue(m.find(), line);
        return Integer.parseInt(m.group(1));
    }

    private static GameRoom room(int id) {
        return RoomManager.getInstance().getRoom(id);
    }

    /**
     * Returns -1 when the player is in no room, as the assertions throughout expect.
     */
    private static int roomOf(ServerPlayer player) {
        return BCCapabilityHandler.getPlayerRoomID(player);
    }

    /** The room status in the last room update the remote player's connection received. */
    private static int lastRoomStatus(ServerPlayer player) {
        // Walks the received list from newest to oldest so the latest room update wins over
        // earlier ones.
        List<Object> received = player.connection.received;
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i) instanceof S2CUpdateRoomPacket packet) {
                // Encoding into a fresh buffer and reading the tag back gives the status exactly
                // as it crossed the channel.
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                packet.encode(buf);
                return buf.m_130260_().m_128451_("roomStatus");
            }
        }
        // -1 when no room update arrived since the list was last cleared.
        return -1;
    }

    @Test
    void createAnswersUnknownAndUsedMapsAndAFreePlayerBecomesHost() {
        Game game = TestGame.get();
        // Run as alice, so the command source is a free player, who becomes the host and a member.
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        assertEquals(game.player("alice").m_20148_(), room(id).getHost());
        assertEquals(id, roomOf(game.player("alice")));
        // The outputs come in command order: arena is already taken by r1, then the map id does
        // not exist.
        assertEquals("console | error: 地图被占用！\nconsole | error: 地图不存在！",
                TestGame.run("battlecore room create r2 \"" + ARENA + "\"", "battlecore room create r3 \"example:maps/nowhere\""));
        // A player already in a room creates one without becoming its host or joining it.
        int other = create("as alice battlecore room create r4 \"" + RUINS + "\"");
        assertFalse(room(other).isHost(game.player("alice")));
        assertEquals(0, room(other).getPlayerSize());
        assertEquals(id, roomOf(game.player("alice")));
    }

    /** String arguments are read as Brigadier reads them: a quoted phrase, or a word of the unquoted characters. */
    @Test
    void createTakesQuotedNamesAndIdsAndRefusesAnUnquotedId() {
        TestGame.get();
        int id = create("battlecore room create \"My Room\" \"" + RUINS + "\"");
        assertEquals("My Room", room(id).getRoomName());
        assertEquals(RUINS, room(id).getMapId());
        // Unquoted, Brigadier reads a word only up to the first character it does not allow
        // unquoted, here the colon, hence the whitespace error; no room is made, so only the first
        // remains.
        String out = TestGame.run("battlecore room create r2 " + ARENA);
        assertTrue(out.startsWith("console | error: Expected whitespace to end one argument"), out);
        assertEquals(1, RoomManager.getInstance().roomSize());
    }

    @Test
    void removeListAndCurrent() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob");
        // The player list marks alice as host first and lists bob after her.
        assertEquals("console | 房间列表：\nconsole | ID: " + id + " 名称: r1\nconsole | 玩家列表：\nconsole | [房主] alice\nconsole | bob",
                TestGame.run("battlecore room list rooms", "battlecore room list players " + id));
        // The current subcommand returns the room id as its result value, read here from
        // performPrefixedCommand rather than from console text.
        assertEquals(id, game.server.getCommands().performPrefixedCommand(game.server.createCommandSourceStack(),
                "battlecore room current bob"));
        // An id far past any created one gives the missing-room error and removes nothing.
        assertEquals("console | error: 房间不存在！", TestGame.run("battlecore room remove " + (id + 1000)));
        TestGame.run("battlecore room remove " + id);
        assertEquals("console | 暂无房间", TestGame.run("battlecore room list rooms"));
        // Removing the room also resets its members' stored room id to -1.
        assertEquals(-1, roomOf(game.player("bob")));
    }

    @Test
    void joinAndLeave() {
        Game game = TestGame.get();
        int id = create("battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "join carol");
        // bob's second join fails because he is already in a room.
        assertEquals("console | bob 已加入房间 r1\nconsole | error: 请先退出当前房间！",
                TestGame.run("battlecore room join " + id + " bob", "battlecore room join " + id + " bob"));
        // The limit is lowered to 2 after bob joined, so alice fills the room and carol is refused
        // and stays roomless.
        room(id).setMaxRoomPlayers(2);
        TestGame.run("battlecore room join " + id + " alice");
        assertEquals("console | error: 房间已满！", TestGame.run("battlecore room join " + id + " carol"));
        assertEquals(-1, roomOf(game.player("carol")));
        TestGame.run("battlecore room leave alice");
        assertTrue(room(id).getPlayerSet().contains(game.player("bob").m_20148_()));
        // bob is the last member, so his leaving dissolves the room and room(id) then returns
        // null.
        String out = TestGame.run("battlecore room leave bob");
        assertTrue(out.endsWith("console | 房间内不存在玩家，已自动解散"), out);
        assertNull(room(id));
    }

    @Test
    void startAndStopChangeTheStateAndReachTheClients() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob");
        ServerPlayer bob = game.player("bob");
        // Cleared first so lastRoomStatus and the close-screen check see only packets caused by
        // this start and stop.
        bob.connection.received.clear();
        TestGame.run("battlecore room start " + id);
        assertTrue(room(id).isStarted());
        // Statuses are compared by ordinal, matching the int carried in the packet's tag.
        assertEquals(GameRoom.RoomStatus.STARTED.ordinal(), lastRoomStatus(bob));
        assertTrue(bob.connection.received.stream().anyMatch(p -> p instanceof S2CCloseRoomScreenPacket));
        TestGame.run("battlecore room stop " + id);
        assertFalse(room(id).isStarted());
        assertEquals(GameRoom.RoomStatus.IN_ROOM.ordinal(), lastRoomStatus(bob));
    }

    /** alice's client is a guest in bob's room: its start, stop, mode and close packets change nothing. */
    @Test
    void onlyTheHostsClientStartsStopsChangesOrClosesTheRoom() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        // bob joins, alice leaves so bob takes over as host, then alice rejoins as a guest; the
        // packets below come from alice's client.
        TestGame.run("join bob", "battlecore room join " + id + " bob", "battlecore room leave alice",
                "battlecore room join " + id + " alice");
        BCNetworkHandler.sendToServer(new C2SStartGamePacket(id));
        BCNetworkHandler.sendToServer(new C2SUpdateRoomModePacket(id, GameModManager.getInstance().getGameMode(GameModManager.KING_OF_HILL).serializeNBT()));
        game.drain();
        assertFalse(room(id).isStarted());
        // The mode is still Death Match, so the guest's mode packet was ignored as well as its
        // start packet.
        assertEquals("Death Match", room(id).getGameMode().getModeName().getString());
        // Started by command so the guest's stop and close packets can be seen to leave the room
        // running.
        TestGame.run("battlecore room start " + id);
        BCNetworkHandler.sendToServer(new C2SStopGamePacket(id));
        BCNetworkHandler.sendToServer(new C2SCloseRoomPacket(id));
        game.drain();
        assertTrue(room(id).isStarted());
    }

    /** The owner's screen asks for the rooms; its client shares the server's, so the teams are still removed. */
    @Test
    void theOwnersRoomRequestKeepsTheServersLiveRoom() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        // Key H opens the room screen, which requests the rooms while the game runs; after the
        // stop both players must have no team.
        TestGame.run("join bob", "battlecore room join " + id + " bob", "battlecore room start " + id, "tick 120",
                "key H", "tick", "battlecore room stop " + id, "tick");
        assertNull(game.player("alice").m_5647_());
        assertNull(game.player("bob").m_5647_());
    }

    /**
     * The game keeps a player's capability as it was when they left, so bob, who left while in a room, logs in
     * with that room stored.
     */
    @Test
    void loginLogoutAndDeathOutsideAGame() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob");
        UUID uuid = game.player("bob").m_20148_();
        // Leaving drops bob from the room's player set, leaving only alice.
        TestGame.run("leave bob");
        assertEquals(List.of(game.player("alice").m_20148_()), room(id).getPlayerSet());
        // The world saved bob while he was still in the room (as a crash leaves it).
        game.playerData.get(uuid).m_128469_("shel_battlecore:battle_cap").m_128405_("currentRoomID", id);
        TestGame.run("join bob");
        ServerPlayer bob = game.player("bob");
        // On login the stored id is cleared to -1, the game mode is adventure and the client gets
        // the full room list.
        assertEquals(GameType.ADVENTURE, bob.getGameMode());
        assertEquals(-1, roomOf(bob));
        assertTrue(bob.connection.received.stream().anyMatch(p -> p instanceof S2CSyncAllRoomsPacket));

        // The respawned bob is a new ServerPlayer object, yet the room id carries across the
        // death.
        TestGame.run("battlecore room join " + id + " bob", "kill bob");
        assertNotSame(bob, game.player("bob"));
        assertEquals(id, roomOf(game.player("bob")));
    }

    /** A start drops the rooms without telling anyone; the ids players still hold are stale until cleared. */
    @Test
    void serverStartClearsRoomsAndStaleIdsAreCleared() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob");
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(game.server));
        GameMapManager.getInstance().clearLockedMaps();
        assertEquals(0, RoomManager.getInstance().roomSize());
        // bob's id points at a room that no longer exists: current reports the missing room and
        // leave clears his id.
        assertEquals("console | error: 房间不存在！\nconsole | error: 已清除玩家房间信息",
                TestGame.run("battlecore room current bob", "battlecore room leave bob"));
        assertEquals(-1, roomOf(game.player("bob")));
        assertEquals(id, roomOf(game.player("alice")));
        // alice's stale id is cleared on the next tick rather than at the event.
        TestGame.run("tick");
        assertEquals(-1, roomOf(game.player("alice")));
    }

    @Test
    void serverStopRemovesRoomsAndBattleTeams() {
        Game game = TestGame.get();
        int first = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        int second = create("battlecore room create r2 \"" + RUINS + "\"");
        room(first).getOrCreatRedTeam();
        room(second).getOrCreatBlueTeam();
        // One extra team has the battle team prefix and one does not; after the stop only the
        // unrelated team remains, so battle teams are removed by prefix as well as by room.
        game.server.getScoreboard().m_83492_("battlecore_red_team_old");
        game.server.getScoreboard().m_83492_("other_team");
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(game.server));
        game.drain();
        assertEquals(0, RoomManager.getInstance().roomSize());
        assertFalse(GameMapManager.getInstance().isMapLocked(ARENA) || GameMapManager.getInstance().isMapLocked(RUINS));
        assertEquals(-1, roomOf(game.player("alice")));
        assertEquals(List.of("other_team"), List.copyOf(game.server.getScoreboard().getTeamNames()));
        game.server.getScoreboard().removePlayerTeam(game.server.getScoreboard().getPlayerTeam("other_team"));
    }

    @Test
    void mapIsLockedWhileARoomUsesItAndIdsAreNeverReused() {
        TestGame.get();
        int first = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("battlecore room remove " + first);
        assertFalse(GameMapManager.getInstance().isMapLocked(ARENA));
        int second = create("as alice battlecore room create r2 \"" + ARENA + "\"");
        // A new room on the same map gets a higher id than the removed one, so ids are not reused.
        assertTrue(second > first);
        assertTrue(GameMapManager.getInstance().isMapLocked(ARENA));
        // The last player out dissolves the room and frees its map.
        TestGame.run("battlecore room leave alice");
        assertFalse(GameMapManager.getInstance().isMapLocked(ARENA));
    }

    @Test
    void hostHandsOverWhenTheHostLeaves() {
        Game game = TestGame.get();
        int id = create("as alice battlecore room create r1 \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob", "battlecore room leave alice");
        // When the host leaves, bob, the remaining member, becomes the host.
        assertEquals(game.player("bob").m_20148_(), room(id).getHost());
    }
}
