// Stand-in host: Minecraft's Scoreboard, only its teams: teams by name and each player's team (a player is known
// by its scoreboard name).
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** getPlayerTeam: the team with this name, or null. */
    @Nullable
    public PlayerTeam m_83489_(String name) {
        return teamsByName.get(name);
    }

    @Nullable
    public PlayerTeam getPlayerTeam(String name) {
        return m_83489_(name);
    }

    /** addPlayerTeam: creates an empty team; the name must be free. */
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teamsByName.put(name, team);
        return team;
    }

    /** removePlayerTeam: deletes the team, leaving its members without a team. */
    public void m_83475_(PlayerTeam team) {
        if (teamsByName.get(team.m_5758_()) == team) {
            teamsByName.remove(team.m_5758_());
        }
        for (String player : team.members()) {
            teamsByPlayer.remove(player, team);
        }
        team.members().clear();
    }

    public void removePlayerTeam(PlayerTeam team) {
        m_83475_(team);
    }

    /** The names of all teams, as a copy the caller may change. */
    public Collection<String> getTeamNames() {
        return new ArrayList<>(teamsByName.keySet());
    }

    /** addPlayerToTeam: moves the player into the team, out of any team it was in. */
    public void m_6546_(String player, PlayerTeam team) {
        PlayerTeam current = teamsByPlayer.get(player);
        if (current != null) {
            current.members().remove(player);
        }
        teamsByPlayer.put(player, team);
        team.members().add(player);
    }

    /** removePlayerFromTeam: takes the player out of whatever team it is in, if any. */
    public void m_83495_(String player) {
        PlayerTeam current = teamsByPlayer.remove(player);
        if (current != null) {
            current.members().remove(player);
        }
    }

    /** removePlayerFromTeam: takes the player out of this team; nothing happens if it is not in it. */
    public void m_6519_(String player, PlayerTeam team) {
        if (teamsByPlayer.get(player) == team) {
            teamsByPlayer.remove(player);
            team.members().remove(player);
        }
    }

    /** getPlayersTeam: the team the player is in, or null. */
    @Nullable
    public PlayerTeam m_83500_(String player) {
        return teamsByPlayer.get(player);
    }
}
