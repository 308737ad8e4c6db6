/*
 * Tests the battle menu end to end through TestGame, a text-command harness that presses keys,
 * clicks labelled buttons or coordinates, types, scrolls, runs server commands and prints the open
 * screen as lines of "x,y: text". Each test first calls TestGame.get() and stores the result in
 * the shared game field, which the helpers read to find the open screen and players. Widgets are
 * located by their type and data, then clicked 5 pixels inside their top-left corner. Assertions
 * compare screen text and coordinates with the server's room, class and weapon state.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;
import net.evvavo.battlecore.client.screen.CreatRoomScreen;
import net.evvavo.battlecore.client.screen.GameMapConfigScreen;
import net.evvavo.battlecore.client.screen.pages.LobbyPage;
import net.evvavo.battlecore.client.screen.pages.RoomPage;
import net.evvavo.battlecore.client.screen.widgets.button.BCRoomButton;
import net.evvavo.battlecore.client.screen.widgets.button.GameMapButton;
import net.evvavo.battlecore.network.server.S2CUpdateRoomPacket;
import net.evvavo.battlecore.system.clazz.PlayerClass;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;
import net.evvavo.battlecore.system.weapon.WeaponGroup;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

/** The battle screen, driven as the owner drives it: key H, screen, click, type, scroll. */
class BattleScreenTest {
    /**
     * Most tests build rooms on this map; a room can only be created on a map that is loaded, as
     * DataPackTest shows when the map is absent.
     */
    private static final String ARENA = "example:maps/arena";
    /**
     * Static so the static helpers can reach it; each test assigns it before using them.
     */
    private static Game game;

    /**
     * Returns the printed screen, each element on its own line as "x,y: text"; buttons appear as
     * "[label]".
     */
    private static String screen() {
        return TestGame.run("screen");
    }

    private static BattleMainScreen main() {
        // Fails the test unless the open screen is the battle main screen, so the tab checks never
        // run against the wrong screen.
        return assertInstanceOf(BattleMainScreen.class, game.minecraft.f_91080_);
    }

    /** A console (or "as NAME") room creation; returns the new room's id. */
    private static int room(String line) {
        // The DOTALL regex keeps only the digits after "ID: " anywhere in the output; "...ID: 7
        // ..." becomes 7. If the output has no "ID:", the text stays unchanged and parseInt
        // throws, which fails the test.
        return Integer.parseInt(TestGame.run(line).replaceAll("(?s).*ID: (\\d+).*", "$1"));
    }

    private static void clickWidget(AbstractWidget widget) {
        // Adding 5 to the widget's corner coordinates puts the click inside the widget rather than
        // on its edge.
        TestGame.run("click " + (widget.m_252754_() + 5) + " " + (widget.m_252907_() + 5));
    }

    private static void clickRoomRow(int id) {
        // If no row has the id, nothing is clicked; the assertions that follow then fail instead.
        game.minecraft.f_91080_.children.stream().filter(w -> w instanceof BCRoomButton b && b.getRoomId() == id)
                .findFirst().ifPresent(BattleScreenTest::clickWidget);
    }

    private static void clickMap(String mapId) {
        game.minecraft.f_91080_.children.stream()
                .filter(w -> w instanceof GameMapButton b && b.getGameMap().getMapId().equals(mapId))
                .findFirst().ifPresent(BattleScreenTest::clickWidget);
    }

    /** The ids of the room rows listed, top to bottom. */
    private static List<Integer> rows() {
        List<Integer> ids = new ArrayList<>();
        // Rows are collected in the screen's child order, which the tests treat as top-to-bottom
        // order.
        game.minecraft.f_91080_.children.forEach(w -> {
            if (w instanceof BCRoomButton b) ids.add(b.getRoomId());
        });
        return ids;
    }

    /** Adds copies of the arena under new ids for the body, then takes them away again. */
    private static void withExtraMaps(int count, java.util.function.Consumer<List<String>> body) {
        GameMap source = GameMapManager.getInstance().getMap(ARENA);
        List<String> extra = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                GameMap copy = new GameMap();
                // Round-tripping through NBT gives each copy the arena's data before the id and
                // name are changed.
                copy.deserializeNBT(source.serializeNBT());
                copy.setMapId("example:maps/extra" + i);
                copy.setMapName("Extra " + i);
                // The copies go straight into the manager's live map, under ids that do not
                // collide with each other or with the pack maps.
                GameMapManager.getInstance().getMaps().put(copy.getMapId(), copy);
                extra.add(copy.getMapId());
            }
            body.accept(extra);
        } finally {
            // The finally removes the copies even when the body throws, so later tests see only
            // the pack's maps.
            extra.forEach(GameMapManager.getInstance().getMaps()::remove);
        }
    }

    private static int roomOf(String name) {
        // The stored room id; the tests treat -1 as "in no room".
        return BCCapabilityHandler.getPlayerRoomID(game.player(name));
    }

    @Test
    void keyHOpensLobbyOrRoomPageAndRoomTabNeedsARoom() {
        game = TestGame.get();
        TestGame.run("key H");
        assertInstanceOf(LobbyPage.class, main().getPage());
        // With no rooms the lobby shows a notice instead of rows.
        assertTrue(screen().contains(": No rooms available"));
        // The Room tab refuses to switch pages while the player is in no room.
        TestGame.run("click Room");
        assertInstanceOf(LobbyPage.class, main().getPage());
        assertTrue(screen().contains(": Join a room first!"));

        int id = room("battlecore room create hr \"" + ARENA + "\"");
        // After a console join, reopening with H lands straight on the room page.
        TestGame.run("battlecore room join " + id + " alice", "key H");
        assertInstanceOf(RoomPage.class, main().getPage());
        assertTrue(screen().contains(": <hr>"));
    }

    @Test
    void lobbyListsRoomsAndJoinsTheSelectedOne() {
        game = TestGame.get();
        int first = room("battlecore room create l1 \"" + ARENA + "\"");
        int second = room("battlecore room create l2 \"example:maps/ruins\"");
        TestGame.run("key H");
        String out = screen();
        // Row one sits at y 36 with id, name, mode, state and player count in columns at x 65, 88,
        // 213, 293 and 333; row two is 16 pixels lower at y 52.
        assertTrue(out.contains("65,36: " + first) && out.contains("88,36: | l1") && out.contains("213,36: Death Match")
                && out.contains("293,36: Waiting") && out.contains("333,36: 0/20") && out.contains("88,52: | l2"), out);

        // Join with no row selected leaves alice in no room.
        TestGame.run("click Join Room");
        assertTrue(screen().contains(": Select a room first!"));
        assertEquals(-1, roomOf("alice"));

        clickRoomRow(second);
        TestGame.run("click Join Room");
        assertEquals(second, roomOf("alice"));
        assertInstanceOf(RoomPage.class, main().getPage());

        // Already in a room: the lobby refuses to join another.
        TestGame.run("click Lobby");
        clickRoomRow(first);
        TestGame.run("click Join Room");
        assertTrue(screen().contains(": Leave your current room first!"));
        assertEquals(second, roomOf("alice"));
    }

    @Test
    void lobbyRefreshAsksTheServerAndScrollPagesRooms() {
        game = TestGame.get();
        // The 13 ids will pass a multiple of 32, where a hash map of them would list the higher ones first.
        int first;
        // Rooms are recreated until an id leaves 26 when divided by 32. For example, id 58 gives
        // 58 % 32 = 26, and the thirteen ids 58..70 then run past 64.
        while ((first = room("battlecore room create s0 \"" + ARENA + "\"")) % 32 != 26) {
            TestGame.run("battlecore room remove " + first);
        }
        TestGame.run("key H");
        GameRoom before = RoomManager.getInstance().getRoom(first);
        int second = room("battlecore room create s1 \"example:maps/ruins\"");
        // The screen was opened before the second room existed, so it lists only the first until
        // it is refreshed.
        assertEquals(List.of(first), rows());
        TestGame.run("click Refresh");
        assertEquals(List.of(first, second), rows());
        // The owner's client shares the server's rooms, so the server's answer replaces none of them.
        assertSame(before, RoomManager.getInstance().getRoom(first));

        // 13 rooms, 11 rows: scrolling moves one room at a time and stops at the last full page.
        List<Integer> ids = new ArrayList<>(List.of(first, second));
        withExtraMaps(11, maps -> {
            // The test gives each new room its own copied map, bringing the total to 13 rooms.
            maps.forEach(map -> ids.add(room("battlecore room create s \"" + map + "\"")));
            // A client on another machine decodes the refresh answer into rooms of its own, in the server's order.
            RoomManager.getInstance().deserializeRooms(RoomManager.getInstance().serializeRooms());
            TestGame.run("click Refresh");
            // The first screenful shows rooms 1 to 11 of the 13.
            assertEquals(ids.subList(0, 11), rows());
            TestGame.run("scroll 200 100 -1");
            assertEquals(ids.subList(1, 12), rows());
            // Three more steps down move the list only one more room, because the last full page
            // starts at index 13 - 11 = 2.
            TestGame.run("scroll 200 100 -1", "scroll 200 100 -1", "scroll 200 100 -1");
            assertEquals(ids.subList(2, 13), rows());
            // Rooms gone from above the scrolled rows: the rest are listed from the top.
            ids.subList(0, 12).forEach(id -> TestGame.run("battlecore room remove " + id));
            TestGame.run("click Refresh");
            assertEquals(ids.subList(12, 13), rows());
        });
    }

    @Test
    void createRoomSendsNameModeMapAndPlayerLimit() {
        game = TestGame.get();
        TestGame.run("key H", "click Create Room");
        CreatRoomScreen create = assertInstanceOf(CreatRoomScreen.class, game.minecraft.f_91080_);
        EditBox name = (EditBox) create.children.get(0);
        // The name box defaults to the player's name followed by a suffix.
        assertEquals("alice的房间", name.m_94155_());

        TestGame.run("click Create");
        // Create checks for a mode first, then for a map.
        assertTrue(screen().contains(": Choose a game mode first!"));
        TestGame.run("click Select Mode", "click Team Slayer");
        assertTrue(screen().contains("[Rounds to Win: 12]"));
        // Clicking the rounds button changes the value from 12; the room later reports a target of
        // 13.
        TestGame.run("click Rounds to Win: 12", "click Confirm", "click Create");
        assertTrue(screen().contains(": Choose a map first!"));

        TestGame.run("click Select Map");
        clickMap(ARENA);
        // "type" fills the focused name box, which replaces the default name.
        TestGame.run("click Set Map", "type MyArena", "click 20", "click 2", "click Create");

        int id = roomOf("alice");
        GameRoom room = RoomManager.getInstance().getRoom(id);
        assertEquals("MyArena", room.getRoomName());
        assertEquals(ARENA, room.getMapId());
        assertEquals("Team Slayer", room.getGameMode().getModeName().getString());
        assertEquals(13, room.getGameMode().getTargetScore());
        assertEquals(3, room.getMaxRoomPlayers());
        // The creator becomes host of the new room and is moved to the room page.
        assertTrue(room.isHost(game.player("alice").m_20148_()));
        assertInstanceOf(RoomPage.class, main().getPage());
    }

    @Test
    void modeRowsEndAboveTheBottomBarAndScrollIntoView() {
        game = TestGame.get();
        TestGame.run("key H", "click Create Room", "click Select Mode");
        // Reinitialises the mode screen at a smaller size so the list of mode rows no longer fits.
        game.minecraft.f_91080_.m_6574_(game.minecraft, 427, 140);
        String out = TestGame.run("scroll 50 60 -1", "screen");
        // After one scroll step the King of the Hill row is at y 70, and no row label is drawn at
        // y 95, where the bottom bar begins.
        assertTrue(out.contains("[King of the Hill] 10,70 ") && !out.contains("] 10,95 "), out);
    }

    @Test
    void mapScreenPagesAndRefusesALockedMap() {
        game = TestGame.get();
        // A room already sits on the arena, which is what the map screen treats as a locked map.
        room("battlecore room create busy \"" + ARENA + "\"");
        withExtraMaps(3, maps -> {
            TestGame.run("key H", "click Create Room", "click Select Map");
            assertTrue(screen().contains(": Page 1/2"));
            clickMap(ARENA);
            // Set Map on the locked arena leaves the map screen open instead of returning to room
            // creation.
            TestGame.run("click Set Map");
            assertInstanceOf(GameMapConfigScreen.class, game.minecraft.f_91080_);

            // The second Next stays on the last page.
            TestGame.run("click Next", "click Next");
            assertTrue(screen().contains(": Page 2/2"));
            // The last page holds a single map button.
            assertEquals(1, game.minecraft.f_91080_.children.stream().filter(w -> w instanceof GameMapButton).count());
            clickMap("example:maps/ruins");
            TestGame.run("click Set Map");
            CreatRoomScreen create = assertInstanceOf(CreatRoomScreen.class, game.minecraft.f_91080_);
            // Choosing an unlocked map returns to the creation screen with that map set.
            assertEquals("Ruins", create.getMap().getMapName());
        });
    }

    @Test
    void roomPageShowsTheRoomWithTheHostFirstAndOthersLeave() {
        game = TestGame.get();
        // alice hosts, bob joins, alice leaves (bob is host now) and comes back as a guest.
        int id = room("as alice battlecore room create rp \"" + ARENA + "\"");
        // Hosting passes to bob when alice leaves, so alice rejoins as a guest.
        TestGame.run("join bob", "battlecore room join " + id + " bob", "battlecore room leave alice",
                "battlecore room join " + id + " alice", "key H");
        String out = screen();
        assertTrue(out.contains(": <rp>") && out.contains("35,107: Arena") && out.contains(": Death Match")
                && out.contains("5,154: Target Score: 20") && out.contains("122,49: [Host] bob")
                && out.contains("122,65: alice"), out);
        assertTrue(out.contains("[Leave Room]"));
        // A guest sees only Leave Room; the host controls and Change Team are absent.
        assertFalse(out.contains("[Start Game]") || out.contains("[Close Room]") || out.contains("[Change Team]"));

        TestGame.run("click Leave Room");
        assertEquals(-1, roomOf("alice"));
        // After alice leaves, only bob remains in the room's player set.
        assertEquals(List.of(game.player("bob").m_20148_()), RoomManager.getInstance().getRoom(id).getPlayerSet());
    }

    @Test
    void hostChangesModeOnTheServerAndStarts() {
        game = TestGame.get();
        int id = room("as alice battlecore room create cm \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob", "key H");
        assertTrue(screen().contains("[Change Mode]"));
        TestGame.run("click Change Mode", "click King of the Hill", "click Target Score: 120");
        ServerPlayer bob = game.player("bob");
        // Bob's received packets are cleared so the check below sees only what Confirm causes.
        bob.f_8906_.received.clear();
        TestGame.run("click Confirm");
        // The server answers every player with the updated room.
        assertTrue(bob.f_8906_.received.stream().anyMatch(p -> p instanceof S2CUpdateRoomPacket));
        GameRoom room = RoomManager.getInstance().getRoom(id);
        assertEquals("King of the Hill", room.getGameMode().getModeName().getString());
        assertEquals(150, room.getGameMode().getTargetScore());
        // The room page shows the new target score straight away.
        assertTrue(screen().contains("5,154: Target Score: 150"));

        TestGame.run("click Start Game");
        assertTrue(RoomManager.getInstance().getRoom(id).isStarted());
        // Starting the game closes the menu.
        assertNull(game.minecraft.f_91080_);
    }

    @Test
    void changeTeamOnlyWhileATeamMatchRunsAndTheHostCloses() {
        game = TestGame.get();
        int id = room("as alice battlecore room create tm \"" + ARENA + "\"");
        TestGame.run("join bob", "battlecore room join " + id + " bob", "key H");
        // Before the match starts there is no Change Team button.
        assertFalse(screen().contains("[Change Team]"));

        // The room is started from the console and ticked once before the menu is reopened; only
        // then does Change Team appear.
        TestGame.run("battlecore room start " + id, "tick", "key H");
        // The team name is read before the click so the change can be compared.
        String team = game.player("alice").m_5647_().m_5758_();
        TestGame.run("click Change Team");
        assertNotEquals(team, game.player("alice").m_5647_().m_5758_());

        // The host's Close Room removes the room and clears alice's stored room id.
        TestGame.run("key H", "click Close Room");
        assertNull(RoomManager.getInstance().getRoom(id));
        assertEquals(-1, roomOf("alice"));
    }

    @Test
    void classPageShowsTheChosenClassAndSelectSendsIt() {
        game = TestGame.get();
        TestGame.run("key H", "click Class");
        String out = screen();
        assertTrue(out.contains("[No Class]") && out.contains("[Warrior]") && out.contains("[Archer]"));
        // The selected class name is drawn at 170,40, with "No Class" shown when none is stored.
        assertTrue(out.contains("170,40: No Class"));

        TestGame.run("click Warrior");
        out = screen();
        assertTrue(out.contains("170,40: Warrior") && out.contains(": attribute.name.generic.max_health +4")
                && out.contains(": attribute.name.generic.movement_speed -10%") && out.contains(": Items"), out);
        // Hovering the first equipment icon names it.
        int y = Integer.parseInt(out.replaceAll("(?s).*\\d+,(\\d+): Equipment\n.*", "$1")) + 12;
        GuiGraphics graphics = new GuiGraphics();
        // Rendering the screen with the mouse at 172 and y + 2 hovers that icon, and the tooltip
        // text is captured in the graphics object.
        main().m_88315_(graphics, 172, y + 2, 0);
        assertTrue(graphics.drawnText.stream().anyMatch(t -> t.endsWith(": item.minecraft.iron_helmet")));

        // The server confirms the choice to alice in chat.
        assertTrue(TestGame.run("click Select Class").contains("alice | chat: Class selected: Warrior"));
        String classId = BCCapabilityHandler.getPlayerClassID(game.player("alice"));
        assertEquals("Warrior", PlayerClassManager.getInstance().getPlayerClass(classId).getClassName());

        // Reopened, the page starts on the stored class; "no class" is sent as "none".
        TestGame.run("key H", "click Class");
        assertTrue(screen().contains("170,40: Warrior"));
        TestGame.run("click No Class", "click Select Class");
        // Selecting No Class stores the id "none".
        assertEquals("none", BCCapabilityHandler.getPlayerClassID(game.player("alice")));
    }

    @Test
    void weaponPageShowsTheChosenGroupAndSelectSendsIt() {
        game = TestGame.get();
        TestGame.run("key H", "click Weapon");
        assertTrue(screen().contains("170,40: No Weapon"));
        TestGame.run("click Sword and Shield");
        String out = screen();
        assertTrue(out.contains("170,40: Sword and Shield") && out.contains(": item.minecraft.iron_sword")
                && out.contains(": item.minecraft.shield"), out);

        assertTrue(TestGame.run("click Select Weapon").contains("alice | chat: Selected weapon: Sword and Shield"));
        String groupId = BCCapabilityHandler.getWeaponGroupID(game.player("alice"));
        assertEquals("Sword and Shield", WeaponGroupManager.getInstance().getWeaponGroup(groupId).getDisplayName());

        TestGame.run("key H", "click Weapon");
        assertTrue(screen().contains("170,40: Sword and Shield"));
        TestGame.run("click No Weapon", "click Select Weapon");
        // After selecting No Weapon, the stored id no longer names any weapon group.
        assertNull(WeaponGroupManager.getInstance().getWeaponGroup(BCCapabilityHandler.getWeaponGroupID(game.player("alice"))));
    }

    @Test
    void weaponAndClassPagesStartOnAStoredEntryBelowTheVisibleRows() {
        game = TestGame.get();
        try {
            for (int i = 0; i < 5; i++) {
                // Five weapon groups and five classes with empty items are registered directly in
                // the managers.
                WeaponGroupManager.getInstance().registerWeaponGroup("t:w" + i, new WeaponGroup("t:w" + i, "W" + i, ItemStack.f_41583_, ItemStack.f_41583_));
                PlayerClassManager.getInstance().registerPlayerClass("t:c" + i, new PlayerClass("t:c" + i, "C" + i, new HashMap<>(), new HashMap<>()));
            }
            // Six rows show "none" and five entries; the stored ones are the seventh entries.
            TestGame.run("battlecore weapon set alice \"t:w4\"", "battlecore class set alice \"t:c4\"", "key H", "click Weapon");
            assertTrue(screen().contains("170,40: W4"));
            TestGame.run("click Select Weapon", "key H", "click Class");
            assertTrue(screen().contains("170,40: C4"));
            TestGame.run("click Select Class");
            assertEquals("t:w4", BCCapabilityHandler.getWeaponGroupID(game.player("alice")));
            assertEquals("t:c4", BCCapabilityHandler.getPlayerClassID(game.player("alice")));
        } finally {
            // A reload in the finally block drops the directly registered entries again, since a
            // reload keeps only what the packs hold.
            TestGame.run("reload");
        }
    }
}
