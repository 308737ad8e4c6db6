package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Game;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SUpdateRoomModePacket;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.room.RoomManager;

class HudTest {
    private static final String[] OTHERS = {"bob", "carol", "dave"};

    /**
     * The players join, alice creates a room on the map and joins it with the others; the mode set up as the room
     * screen sends it, then the game starts.
     */
    private static void start(Game game, String map, String mode, Consumer<GameMode> config, String... others) {
        for (String name : others) {
            TestGame.run("join " + name);
        }
        Matcher m = Pattern.compile("ID: (\\d+)").matcher(TestGame.run("as alice battlecore room create r \"" + map + "\""));
        assertTrue(m.find());
        int id = Integer.parseInt(m.group(1));
        for (String name : others) {
            TestGame.run("battlecore room join " + id + " " + name);
        }
        GameMode gameMode = GameModManager.getInstance().getGameMode(mode);
        config.accept(gameMode);
        BCNetworkHandler.sendToServer(new C2SUpdateRoomModePacket(id, gameMode.serializeNBT()));
        game.drain();
        TestGame.run("battlecore room start " + id);
    }

    /** alice's teammate among the others, then one of her enemies. */
    private static String[] mateAndEnemy(Game game) {
        String[] found = new String[2];
        for (String name : OTHERS) {
            found[game.player(name).m_5647_() == game.player("alice").m_5647_() ? 0 : 1] = name;
        }
        return found;
    }

    /** What the game printed, less the fill, texture and item lines. */
    private static String text(String printed) {
        return String.join("\n", printed.lines().filter(l -> !l.matches("  (fill|texture|item) .*")).toList());
    }

    /** Widths of the teammates' health bars (the red fills) the overlay draws, in drawing order. */
    private static List<Integer> healthBars(Game game) {
        GuiGraphics graphics = new GuiGraphics();
        game.gui.render(graphics, 0);
        List<Integer> widths = new ArrayList<>();
        for (String fill : graphics.drawnFills) {
            Matcher m = Pattern.compile("(\\d+),\\d+\\.\\.(\\d+),\\d+ #FFFF0000").matcher(fill);
            if (m.matches()) {
                widths.add(Integer.parseInt(m.group(2)) - Integer.parseInt(m.group(1)));
            }
        }
        return widths;
    }

    @Test
    void freeForAllBarShowsTargetNoTimeLimitAndHeadsWithScores() {
        Game game = TestGame.get();
        start(game, "example:maps/arena", "deathMatch", mode -> {
            mode.setTeamMatch(false);
            mode.setMaxTime(0);
        }, "bob");
        TestGame.run("tick 120", "kill bob alice");
        String hud = text(TestGame.run("hud"));
        // Target 20 in the box, no time limit, alice's head (1 kill) right of the box first, bob's (0) left.
        assertEquals("  206,4: 20\n  198,17: --:--\n  234,19: 1\n  186,19: 0\n  world vertices: 0", hud);
    }

    @Test
    void teamBarShowsTeamScoresTimerTeammatesHealthAndTabColumns() {
        Game game = TestGame.get();
        start(game, "example:maps/arena", "deathMatch", mode -> {
        }, OTHERS);
        TestGame.run("tick 120");
        String mate = mateAndEnemy(game)[0];
        String enemy = mateAndEnemy(game)[1];
        boolean red = game.player("alice").m_5647_().m_5758_().startsWith("battlecore_red_team");
        TestGame.run("kill " + enemy + " alice");
        String hud = text(TestGame.run("hud"));
        assertTrue(hud.startsWith("  206,4: 20\n  192,7: " + (red ? 1 : 0) + "\n  230,7: " + (red ? 0 : 1)
                + "\n  198,17: 09:59\n"), hud);
        // Only alice and her teammate get a bar (18 wide when full), alice first.
        assertEquals(List.of(18, 18), healthBars(game));
        game.player(mate).m_21153_(10);
        TestGame.run("tick");
        assertEquals(List.of(18, 9), healthBars(game));
        TestGame.run("kill " + mate);
        assertEquals(List.of(18, 0), healthBars(game));

        // The table while TAB is held: red players in the left column, blue in the right.
        String table = text(TestGame.run("key TAB", "hud"));
        assertTrue(table.contains("  156,45: Arena | Death Match\n  102,56: Red Team\n"), table);
        for (String name : new String[]{"alice", "bob", "carol", "dave"}) {
            boolean left = game.player(name).m_5647_().m_5758_().startsWith("battlecore_red_team");
            assertTrue(table.contains("  " + (left ? 53 : 227) + ",78: " + name)
                    || table.contains("  " + (left ? 53 : 227) + ",90: " + name), name + "\n" + table);
        }
    }

    @Test
    void markersShowTeammatesAndTheHillWithItsDistanceAndTheHillStatus() {
        Game game = TestGame.get();
        // Ruins has no control points: the hill is its centre, 20 70 30, marked 2 blocks above.
        start(game, "example:maps/ruins", "kingOfHill", mode -> {
        }, OTHERS);
        TestGame.run("tick 120");
        String mate = mateAndEnemy(game)[0];
        String enemy = mateAndEnemy(game)[1];
        String ours = game.player("alice").m_5647_().m_5758_().startsWith("battlecore_red_team") ? "Red" : "Blue";
        String theirs = ours.equals("Red") ? "Blue" : "Red";
        assertTrue(TestGame.run("hud").contains(",30: Waiting for capture\n"));

        // alice looks along +z at the hill 10 m away; her teammate stands on it, a block up, under the crosshair.
        String hud = TestGame.run("tp alice 20 70 20", "tp " + mate + " 20 71 30", "tick 21", "hud");
        assertTrue(hud.contains(",30: " + ours + " Team capturing 0.8%\n"), hud);
        assertTrue(hud.contains("  202,113: Hill\n  205,123: 10m\n"), hud);
        assertTrue(Pattern.compile("  20\\d,122: " + mate + "\n").matcher(hud).find(), hud);

        // An enemy on the hill contests it and gets no marker.
        hud = text(TestGame.run("tp " + enemy + " 20 71 30", "tick", "hud"));
        assertTrue(hud.contains(",30: Hill contested\n"), hud);
        assertFalse(hud.contains(enemy), hud);
        hud = TestGame.run("tp " + mate + " 5 70 30", "tick", "hud");
        assertTrue(hud.contains(",30: " + theirs + " Team capturing 0.0%\n"), hud);

        // Within about 5 blocks of the marker its label fades out.
        assertFalse(TestGame.run("tp alice 17 70 27", "tick", "hud").contains("Hill\n"));
    }

    @Test
    void playerTableWhileTabIsHeldAndAtTheEndOfAGame() {
        Game game = TestGame.get();
        start(game, "example:maps/arena", "deathMatch", mode -> {
            mode.setTeamMatch(false);
            mode.setTargetScore(1);
        }, "bob");
        TestGame.run("tick 120");
        assertTrue(TestGame.run("key TAB", "hud").contains("  156,45: Arena | Death Match\n"));
        assertFalse(TestGame.run("tick", "hud").contains("Arena | Death Match"));

        // alice's kill wins: the titles come first, then the table for the game's last 80 ticks.
        assertFalse(TestGame.run("kill bob alice", "tick 99", "hud").contains("Arena | Death Match"));
        String table = TestGame.run("tick", "hud");
        assertTrue(table.contains("  156,45: Arena | Death Match\n"), table);
        assertTrue(Pattern.compile(",72: alice\n  \\d+,72: 1\n  \\d+,72: 0\n").matcher(table).find(), table);
        assertTrue(Pattern.compile(",72: bob\n  \\d+,72: 0\n  \\d+,72: 1\n").matcher(table).find(), table);
        assertTrue(TestGame.run("tick 78", "hud").contains("Arena | Death Match"));
        assertFalse(TestGame.run("tick", "hud").contains("Arena | Death Match"));
        // The game is over: the overlay draws nothing.
        assertEquals("  world vertices: 0", TestGame.run("tick", "hud"));
    }

    @Test
    void hillRingAndHalfTimeZoneWallReachTheWorldRenderer() {
        Game game = TestGame.get();
        start(game, "example:maps/ruins", "kingOfHill", mode -> {
        }, "bob");
        // 128 quads of 4 vertices, only while a round runs.
        assertTrue(TestGame.run("tick 50", "hud").endsWith("  world vertices: 0"));
        assertTrue(TestGame.run("tick 70", "hud").endsWith("  world vertices: 512"));

        game = TestGame.get();
        start(game, "example:maps/arena", "teamSlayer", mode -> mode.setMaxTime(1200), "bob");
        // The round starts at tick 100 with 1200 ticks; the wall stands from 600 left.
        assertTrue(TestGame.run("tick 690", "hud").endsWith("  world vertices: 0"));
        assertTrue(TestGame.run("tick 20", "hud").endsWith("  world vertices: 512"));
        // The client ticks the room after the server: the wall's own countdown runs one tick ahead of the round's.
        GameMode mode = RoomManager.getInstance().getGameRoomMap().values().iterator().next().getGameMode();
        assertEquals(mode.getTimer() - 1, mode.serializeNBT().m_128451_("clientTimer"));
    }
}
