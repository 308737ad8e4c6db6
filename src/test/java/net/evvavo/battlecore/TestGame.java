package net.evvavo.battlecore;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.battlecore.system.room.RoomManager;

/**
 * The one game of the test JVM, as the main class starts it: the mod's singletons and the event bus live once per
 * JVM. The world's owner, alice, joins first. Each test starts from {@link #get()}: no rooms, no screen open, only
 * alice online, with no class or weapon group chosen.
 */
public final class TestGame {
    private static Game game;

    private TestGame() {
    }

    public static synchronized Game get() {
        if (game == null) {
            game = new Game(Path.of("stubs/world/datapacks"), Boolean.getBoolean("battlecore.epicfight"));
            game.run("join alice");
        }
        game.minecraft.m_91152_(null);
        for (ServerPlayer player : new ArrayList<>(game.server.getPlayerList().getPlayers())) {
            if (!player.getGameProfile().getName().equals("alice")) {
                game.run("leave " + player.getGameProfile().getName());
            }
        }
        // Players join each test afresh: the world forgets what it kept of those who left.
        game.playerData.clear();
        for (int id : new ArrayList<>(RoomManager.getInstance().getGameRoomMap().keySet())) {
            game.run("battlecore room remove " + id);
        }
        game.run("battlecore class set alice none");
        game.run("battlecore weapon set alice none");
        game.run("tick");
        return game;
    }

    /** Runs the typed lines and returns everything they printed, one line each. */
    public static String run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(game.run(line));
        }
        return String.join("\n", out);
    }
}
