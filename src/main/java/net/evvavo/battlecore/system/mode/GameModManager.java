/*
 * Registers each game mode as a factory under a string name and builds a new GameMode from it on
 * request. init adds the three built-in modes and must run before getGameMode is called with their
 * names. registerGameMode can add further modes or replace the one under an existing name.
 */
package net.evvavo.battlecore.system.mode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.evvavo.battlecore.system.mode.modes.DeathMatch;
import net.evvavo.battlecore.system.mode.modes.KingOfHill;
import net.evvavo.battlecore.system.mode.modes.TeamSlayer;

public class GameModManager {

    private static final GameModManager INSTANCE = new GameModManager();
    private static final Map<String, Supplier<GameMode>> GAME_MODES = new HashMap<>();

    public static final String DEATH_MATCH = "deathMatch";
    public static final String TEAM_SLAYER = "teamSlayer";
    public static final String KING_OF_HILL = "kingOfHill";

    private GameModManager() {

    }

    public static GameModManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        registerGameMode(DEATH_MATCH, DeathMatch::new);
        registerGameMode(KING_OF_HILL, KingOfHill::new);
        registerGameMode(TEAM_SLAYER, TeamSlayer::new);
    }

    public void registerGameMode(String name, Supplier<GameMode> gameModeSupplier) {
        GAME_MODES.put(name, gameModeSupplier);
    }

    public GameMode getGameMode(String name) {
        // Each call builds a new instance; an unregistered name makes the map return null, and
        // calling get on it throws NullPointerException.
        return GAME_MODES.get(name).get();
    }

    public Collection<Supplier<GameMode>> listModes() {
        return GAME_MODES.values();
    }

}
