/*
 * Plays Battlecore's game modes (death match, king of the hill, team slayer) through whole games
 * in a running test game and checks titles, spawns, scores, zones and round ends. The room helper
 * creates a room as alice, reads its id from the command output, joins the named players, sets the
 * mode by clicking its config entries as the mode screen does, then sends the result in a
 * C2SUpdateRoomModePacket. The static game and id are shared by every helper, and each room call
 * replaces id, so later helpers read the newest room. Assertions read command output lines
 * ("player | title: ..."), the state string of position and game mode, team lists, scores and
 * packet counts.
 */
package net.evvavo.battlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.client.C2SUpdateRoomModePacket;
import net.evvavo.battlecore.network.server.S2CDisplayGameTabPacket;
import net.evvavo.battlecore.network.server.S2CUpdateGameModePacket;
import net.evvavo.battlecore.system.map.GameMap;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.ModeConfigEntry;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

class GameModeTest {
    private static final String ARENA = "example:maps/arena";
    /**
     * Both are set by the room helper, which must run before any other helper reads the room.
     */
    private static Game game;
    private static int id;

    /**
     * A room on the map with alice and the other players joined, its mode chosen as the mode screen sends it: config
     * entry i clicked clicks[i] times.
     */
    private static void room(String map, String modeId, String players, int... clicks) {
        game = TestGame.get();
        // The room id is parsed from the "ID: n" text that the create command prints; the test
        // fails if it is absent.
        Matcher m = Pattern.compile("ID: (\\d+)").matcher(TestGame.run("as alice battlecore room create r \"" + map + "\""));
        assertTrue(m.find());
        id = Integer.parseInt(m.group(1));
        // Names are split on single spaces, and each is joined to the game before "@a" joins
        // everyone, alice included, to the room.
        for (String p : players.split(" ")) {
            TestGame.run("join " + p);
        }
        TestGame.run("battlecore room join " + id + " @a");
        GameMode mode = GameModManager.getInstance().getGameMode(modeId);
        List<ModeConfigEntry> entries = mode.getConfigEntries();
        // Entry i is clicked clicks[i] times; for example, deathMatch with 0, 9 leaves entry 0
        // alone and clicks entry 1 nine times, which takes the target from 20 to 10.
        for (int i = 0; i < clicks.length; i++) {
            for (int c = 0; c < clicks[i]; c++) {
                entries.get(i).click();
            }
        }
        // The serialized mode travels as the mode screen would send it, and game.drain() runs
        // before any command reads the room.
        BCNetworkHandler.sendToServer(new C2SUpdateRoomModePacket(id, mode.serializeNBT()));
        game.drain();
    }

    private static GameRoom room() {
        return RoomManager.getInstance().getRoom(id);
    }

    private static GameMode mode() {
        return room().getGameMode();
    }

    private static GameMap map() {
        return room().getGameMap();
    }

    /** The names on the room's red (or blue) team. */
    private static List<String> team(boolean red) {
        List<String> names = new ArrayList<>();
        for (ServerPlayer p : room().getPlayersOnServer()) {
            // Players without a team are skipped, and the team is compared by identity with the
            // team object the room holds.
            if (p.m_5647_() != null && p.m_5647_() == (red ? room().getOrCreatRedTeam() : room().getOrCreatBlueTeam())) {
                names.add(p.getGameProfile().getName());
            }
        }
        return names;
    }

    private static Vec3 pos(String name) {
        return game.player(name).m_20182_();
    }

    /** "x y z mode", e.g. "25 64 25 spectator". */
    private static String state(String name) {
        ServerPlayer p = game.player(name);
        // Coordinates are rounded to whole numbers with Locale.ROOT, so the text stays the same in
        // any default locale.
        return String.format(Locale.ROOT, "%.0f %.0f %.0f %s", p.m_20185_(), p.m_20186_(), p.m_20189_(),
                p.getGameMode().getName());
    }

    private static long received(String name, Class<?> type) {
        // Counts every packet of the type recorded on the player's connection since the list was
        // last cleared.
        return game.player(name).connection.received.stream().filter(type::isInstance).count();
    }

    private static int score(String name) {
        // A player with no entry in the mode's data map makes get return null and getScore throw.
        return mode().getPlayerDataMap().get(game.player(name).m_20148_()).getScore();
    }

    @Test
    void deathMatchTeamsPlayToTheTargetThenGoBackToTheLobby() {
        room(ARENA, "deathMatch", "bob", 0, 9); // target 20 -> 10
        String out = TestGame.run("battlecore room start " + id);
        assertTrue(out.contains("bob | title: Game Started\nbob | subtitle: Arena | Death Match"), out);
        // Right after start, alice waits at 25 64 25 as a spectator before the spawn.
        assertEquals("25 64 25 spectator", state("alice"));
        TestGame.run("tick 100");
        // With two players the teams are one against one, so each list holds one name.
        String red = team(true).get(0);
        String blue = team(false).get(0);
        assertTrue(map().getRedSpawns().contains(pos(red)) && map().getBlueSpawns().contains(pos(blue)));
        assertTrue(state(red).endsWith("adventure") && state(blue).endsWith("adventure"));
        // Nine kills with 100 ticks between them, enough for the respawn wait; the tenth kill
        // below reaches the target of 10.
        for (int i = 0; i < 9; i++) {
            TestGame.run("kill " + blue + " " + red, "tick 100");
        }
        out = TestGame.run("kill " + blue + " " + red);
        assertEquals(10, mode().getRedTeamScore());
        assertEquals(0, mode().getBlueTeamScore());
        assertTrue(out.contains("bob | title: Game Over") && out.contains("bob | subtitle: Red Team wins!"), out);
        // The tab packet arrives on the 100th tick after the game ends, not before.
        TestGame.run("tick 99");
        assertEquals(0, received("bob", S2CDisplayGameTabPacket.class));
        TestGame.run("tick 1");
        assertEquals(1, received("bob", S2CDisplayGameTabPacket.class));
        // The room is still running after 179 ticks and is back in the lobby state on the 180th.
        TestGame.run("tick 79");
        assertTrue(room().isStarted());
        TestGame.run("tick 1");
        assertTrue(room().isInRoom() && mode().isFinished());
        // bob is back at the lobby point 0 64 0.
        assertEquals("0 64 0 adventure", state("bob"));
    }

    @Test
    void deathMatchFreeForAllNamesThePlayerWhoReachesTheTarget() {
        // One click on entry 0 turns team mode off, so players spawn at random points with no
        // team.
        room(ARENA, "deathMatch", "bob carol", 1, 9); // team mode off, target 10
        TestGame.run("battlecore room start " + id, "tick 100");
        for (String p : List.of("alice", "bob", "carol")) {
            assertTrue(map().getRandomSpawns().contains(pos(p)) && game.player(p).m_5647_() == null, p);
        }
        // Four rounds of alice killing bob and carol give her 8.
        for (int i = 0; i < 4; i++) {
            TestGame.run("kill bob alice", "kill carol alice", "tick 100");
        }
        // Kill 9 for alice and 1 for bob; carol, killed by bob, respawns during the 100 ticks.
        TestGame.run("kill carol bob", "kill bob alice", "tick 100"); // carol waits as a spectator until then
        String out = TestGame.run("kill carol alice");
        assertEquals(10, score("alice"));
        assertEquals(1, score("bob"));
        // Free for all leaves both team scores at zero.
        assertEquals(0, mode().getRedTeamScore() + mode().getBlueTeamScore());
        assertTrue(out.contains("carol | title: Game Over") && out.contains("carol | subtitle: alice wins!"), out);
    }

    /** The hill as the players' hill marker shows it (2 blocks above the hill). */
    private static Vec3 hill() {
        // Takes the first player's hill marker and moves it 2 blocks down, so the room needs at
        // least one player data entry.
        return mode().getPlayerDataMap().values().iterator().next().getPointMarkers().get("hill").getPosition()
                .m_82520_(0, -2, 0);
    }

    @Test
    void kingOfTheHillScoresTheTeamAloneOnTheHill() {
        room("example:maps/ruins", "kingOfHill", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        // Without control points the hill falls back to the map centre.
        assertEquals(map().getCenterPos(), hill()); // ruins has no control points

        // One click on entry 3 turns the moving hill on, so the hill is one of the map's control
        // points.
        room(ARENA, "kingOfHill", "bob", 0, 0, 0, 1); // moving hill on
        TestGame.run("battlecore room start " + id, "tick 100");
        Vec3 hill = hill();
        assertTrue(map().getControlPoints().contains(hill));
        String red = team(true).get(0);
        String blue = team(false).get(0);
        // Nobody on the hill: the hill moves on the round's 1800th tick, the new one sent to the players.
        game.player("bob").connection.received.clear();
        // 1798 ticks plus the first round tick already counted make 1799, so no update packet has
        // arrived yet; the next tick is the 1800th.
        TestGame.run("tick 1798"); // the round's first tick (the last of "tick 100") counts
        assertEquals(0, received("bob", S2CUpdateGameModePacket.class));
        TestGame.run("tick 1");
        assertEquals(1, received("bob", S2CUpdateGameModePacket.class));
        hill = hill();
        assertTrue(map().getControlPoints().contains(hill));
        // red stands 3 blocks off the hill's x and 1 block up and is still counted; the point
        // comes on the 21st tick, not the 20th.
        TestGame.run(String.format(Locale.ROOT, "tp %s %f %f %f", red, hill.f_82479_ + 3, hill.f_82480_ + 1, hill.f_82481_), "tick 20");
        assertEquals(0, mode().getRedTeamScore());
        TestGame.run("tick 1");
        assertEquals(1, mode().getRedTeamScore());
        // Both teams inside: contested, nobody scores.
        TestGame.run(String.format(Locale.ROOT, "tp %s %f %f %f", blue, hill.f_82479_, hill.f_82480_, hill.f_82481_ - 3), "tick 42");
        assertEquals(1, mode().getRedTeamScore());
        assertEquals(0, mode().getBlueTeamScore());
    }

    @Test
    void teamSlayerRoundsGoToTheTeamThatWipesTheOtherInAShrinkingZone() {
        room(ARENA, "teamSlayer", "bob carol dave", 10, 9); // target 12 -> 2 rounds, 3 -> 1 minute
        TestGame.run("battlecore room start " + id, "tick 100");
        List<String> red = team(true);
        List<String> blue = team(false);
        // With one blue player still alive the round goes on, and the dead player gets no respawn
        // countdown on the action bar.
        String out = TestGame.run("kill " + blue.get(0) + " " + red.get(0), "tick 200");
        assertTrue(state(blue.get(0)).endsWith("spectator") && !out.contains("actionbar"), out);
        // The second blue death wipes the team, which ends round 1 in red's favour.
        out = TestGame.run("kill " + blue.get(1) + " " + red.get(0));
        assertEquals(1, mode().getRedTeamScore());
        assertTrue(out.contains("bob | title: Round 1 Over") && out.contains("bob | subtitle: Red Team wins!"), out);
        TestGame.run("tick 100");
        // The next round brings both blue players back.
        assertTrue(state(blue.get(0)).endsWith("adventure") && state(blue.get(1)).endsWith("adventure"));
        // Half of the minute gone, the zone (30 blocks round the centre) starts to shrink.
        TestGame.run("tp " + blue.get(0) + " 100 64 100", "tick 600");
        assertEquals(20.0F, game.player(blue.get(0)).m_21223_());
        TestGame.run("tick 20");
        assertTrue(game.player(blue.get(0)).m_21223_() < 20.0F);
        assertEquals(20.0F, game.player(red.get(0)).m_21223_()); // at a spawn, still inside
        // Wiping blue again gives red its second round, the two rounds the config asks for.
        TestGame.run("kill " + blue.get(0) + " " + red.get(1));
        out = TestGame.run("kill " + blue.get(1) + " " + red.get(1));
        assertEquals(2, mode().getRedTeamScore());
        assertTrue(out.contains("bob | title: Game Over") && out.contains("bob | subtitle: Red Team wins!"), out);
    }

    @Test
    void aDeathOrADropInAStartedRoomIsHandledByTheRoom() {
        room(ARENA, "deathMatch", "bob");
        TestGame.run("battlecore weapon set bob \"example:weapons/sword\"");
        ServerPlayer bob = game.player("bob");
        // bob holds stone so that a drop has something to drop.
        bob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.STONE, 1));
        assertTrue(TestGame.run("drop bob").contains("bob | dropped")); // not started yet: a plain drop
        TestGame.run("battlecore room start " + id, "tick 100");
        // After 2 ticks the countdown shows 4.9s of the 5.0s wait; bob stays the same entity at
        // full health, as a spectator.
        String out = TestGame.run("kill bob", "tick 2");
        assertSame(bob, game.player("bob"));
        assertEquals(20.0F, bob.m_21223_());
        assertTrue(state("bob").endsWith("spectator"));
        assertTrue(out.contains("bob | actionbar: Respawning in 4.9s"), out);
        // 98 more ticks make 100, so the countdown reaches 0.0s and bob is back in adventure mode.
        out = TestGame.run("tick 98");
        assertTrue(out.endsWith("bob | actionbar: Respawning in 0.0s"), out);
        assertTrue(state("bob").endsWith("adventure"));
        // bob respawns at a spawn of his own team.
        assertTrue((bob.m_5647_() == room().getOrCreatRedTeam() ? map().getRedSpawns() : map().getBlueSpawns()).contains(pos("bob")));
        // In a started room the drop prints nothing, and the hand holds the sword from the weapon
        // set.
        assertEquals("", TestGame.run("drop bob"));
        assertTrue(bob.m_6844_(EquipmentSlot.MAINHAND).toString().contains("iron_sword"));
    }

    @Test
    void aRoundsDeathCapCountsEveryDeathOfTheRound() {
        room(ARENA, "deathMatch", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        // The cap of two is counted over the round, so bob's second death leaves him a spectator.
        mode().setMaxRespawn(2); // as a mode with two lives a round sets it
        TestGame.run("kill bob", "tick 100", "kill bob", "tick 100");
        assertTrue(state("bob").endsWith("spectator"));
    }

    @Test
    void playersJoinAndLeaveARunningGame() {
        room(ARENA, "deathMatch", "bob carol");
        // The game starts with three players, so the teams are two against one before dave joins.
        TestGame.run("battlecore room start " + id, "tick 100", "join dave", "battlecore weapon set dave \"example:weapons/bow\"");
        String out = TestGame.run("battlecore room join " + id + " dave");
        assertTrue(out.contains("dave | title: Joined the Battle") && out.contains("dave | subtitle: Arena | Death Match"), out);
        // A late joiner waits at 25 64 25 as a spectator, as players do at the start.
        assertEquals("25 64 25 spectator", state("dave"));
        // dave goes to the smaller team, blue, making it two against two.
        assertEquals(2, team(false).size()); // the smaller team of two against one
        TestGame.run("tick 100");
        assertTrue(map().getBlueSpawns().contains(pos("dave")) && state("dave").endsWith("adventure"));
        assertTrue(game.player("dave").m_6844_(EquipmentSlot.MAINHAND).toString().contains("bow"));
        TestGame.run("battlecore room leave dave");
        // Leaving removes dave's data and sends him back to the lobby point with an empty hand and
        // no team.
        assertFalse(mode().getPlayerDataMap().containsKey(game.player("dave").m_20148_()));
        assertEquals("0 64 0 adventure", state("dave"));
        assertTrue(game.player("dave").m_6844_(EquipmentSlot.MAINHAND).m_41619_() && game.player("dave").m_5647_() == null);
        TestGame.run("battlecore room stop " + id);
        // Stopping returns the room to the lobby state and clears both teams.
        assertTrue(room().isInRoom() && mode().isFinished());
        assertEquals("0 64 0 adventure", state("carol"));
        assertTrue(team(true).isEmpty() && team(false).isEmpty());
    }

    /** Ends the running round by its time limit and returns what that printed. */
    private static String timeUp() {
        // A timer of 1 makes the next tick end the round on time.
        mode().setTimer(1);
        return TestGame.run("tick");
    }

    @Test
    void theTimeLimitGivesTheGameToTheHigherScoreThenToMoreLivingPlayers() {
        room(ARENA, "deathMatch", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        String red = team(true).get(0);
        String blue = team(false).get(0);
        // Each side kills the other once, and after 100 ticks both are alive again.
        TestGame.run("kill " + blue + " " + red, "tick 100", "kill " + red + " " + blue, "tick 100");
        String out = timeUp(); // 1 to 1, both alive
        assertTrue(out.contains("bob | title: Game Over") && out.contains("bob | subtitle: Draw"), out);

        room(ARENA, "deathMatch", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        red = team(true).get(0);
        blue = team(false).get(0);
        // No tick follows the second kill, so the red player is still dead when time runs out and
        // blue has more living players.
        TestGame.run("kill " + blue + " " + red, "tick 100", "kill " + red + " " + blue);
        out = timeUp(); // 1 to 1, the red player dead
        assertTrue(out.contains("bob | subtitle: Blue Team wins!"), out);

        room(ARENA, "deathMatch", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        // Both at 20, the default target, and red is named.
        mode().setRedTeamScore(20);
        mode().setBlueTeamScore(20);
        assertTrue(timeUp().contains("bob | subtitle: Red Team wins!")); // both at the target: red is named

        // One click on entry 0 is free for all; the single kill reaches no target, so no subtitle
        // is printed.
        room(ARENA, "deathMatch", "bob", 1); // free for all, nobody at the target: no winner named
        TestGame.run("battlecore room start " + id, "tick 100", "kill bob alice");
        out = timeUp();
        assertTrue(out.contains("bob | title: Game Over") && !out.contains("subtitle"), out);
    }

    @Test
    void kingOfTheHillCountsOnlyLivingUncontestedHolders() {
        room(ARENA, "kingOfHill", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        Vec3 hill = hill();
        String red = team(true).get(0);
        String blue = team(false).get(0);
        String onHill = String.format(Locale.ROOT, " %f %f %f", hill.f_82479_, hill.f_82480_, hill.f_82481_);
        // A moment of contest loses the holder's progress towards the next point.
        TestGame.run("tp " + red + onHill, "tick 15", "tp " + blue + onHill, "tick", "tp " + blue + " 45 64 45", "tick 20");
        assertEquals(0, mode().getRedTeamScore());
        TestGame.run("tick");
        assertEquals(1, mode().getRedTeamScore());
        // A dead player on the hill holds nothing; the living enemy there scores.
        TestGame.run("kill " + red + " " + blue, "tp " + blue + onHill, "tick 21");
        assertEquals(1, mode().getRedTeamScore());
        assertEquals(1, mode().getBlueTeamScore());
    }

    @Test
    void teamSlayerWipesCountOnlyLivingPlayers() {
        room(ARENA, "teamSlayer", "bob carol"); // two red, one blue
        // dave joins blue mid-round after start.
        TestGame.run("battlecore room start " + id, "tick 100", "join dave", "battlecore room join " + id + " dave");
        List<String> red = team(true);
        String blue = team(false).get(0);
        // A player joining mid-round has used up the round's respawns: dave waits for the next round.
        TestGame.run("tick 300");
        assertTrue(team(false).contains("dave") && state("dave").endsWith("spectator"));
        // Blue's original player dies while dave waits as a spectator, so blue has no one living
        // and red takes the round.
        TestGame.run("kill " + blue + " " + red.get(0));
        assertEquals(1, mode().getRedTeamScore());
        // The next round brings dave in.
        TestGame.run("tick 100");
        assertTrue(state("dave").endsWith("adventure"));

        room(ARENA, "teamSlayer", "bob");
        TestGame.run("battlecore room start " + id, "tick 100");
        String leaver = team(false).get(0);
        String stayer = team(true).get(0);
        // After one side leaves and the other dies, neither team has anyone living, so the round
        // is a draw and nobody scores.
        String out = TestGame.run("battlecore room leave " + leaver, "kill " + stayer);
        assertTrue(out.contains(stayer + " | title: Round 1 Over") && out.contains(stayer + " | subtitle: Draw"), out);
        assertEquals(0, mode().getRedTeamScore() + mode().getBlueTeamScore());
    }

    @Test
    void teamSlayerZoneShrinksFromHalfTimeToOneBlock() {
        room(ARENA, "teamSlayer", "bob", 0, 9); // 1 minute
        // alice stands 14 blocks from the centre at x 25 and bob 16 blocks.
        TestGame.run("battlecore room start " + id, "tick 100", "tp alice 39 64 25", "tp bob 41 64 25");
        // 300 of 1200 ticks left give radius 15, so alice is inside and bob loses about 4 health
        // over 10 ticks.
        mode().setTimer(300); // a quarter of the minute left: radius 15 of 30
        TestGame.run("tick 10");
        assertEquals(20.0F, game.player("alice").m_21223_());
        assertEquals(16.0F, game.player("bob").m_21223_(), 0.2F);
        // With 1 tick left the radius is 1; alice half a block from the centre stays unhurt while
        // bob keeps losing health.
        mode().setTimer(1);
        TestGame.run("tp alice 25 64 25.5", "tick 10"); // radius 1 at the end
        assertEquals(20.0F, game.player("alice").m_21223_());
        assertTrue(game.player("bob").m_21223_() < 16.0F);

        // Eight clicks on entry 1 set no time limit, so there is no zone and bob far out takes no
        // damage.
        room(ARENA, "teamSlayer", "bob", 0, 8); // no time limit: no zone
        TestGame.run("battlecore room start " + id, "tick 100", "tp bob 100 64 100", "tick 20");
        assertEquals(20.0F, game.player("bob").m_21223_());
    }
}
