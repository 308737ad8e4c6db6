// Stand-in host: Minecraft's Team, the read side of a scoreboard team.
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    /** Who sees a team member's death message. */
    public enum Visibility {
        ALWAYS,
        NEVER,
        HIDE_FOR_OTHER_TEAMS,
        HIDE_FOR_OWN_TEAM
    }

    /** getName: the team's unique name. */
    public abstract String m_5758_();

    /** getPlayers: the names of the team's members. */
    public abstract Collection<String> m_6809_();

    /** getDeathMessageVisibility. */
    public abstract Visibility m_7468_();
}
