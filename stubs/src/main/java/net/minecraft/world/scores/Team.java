// Stand-in host: Minecraft's Team, the read side of a scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    /** Who sees a team member's death message. */
    public enum Visibility {
        ALWAYS,
        HIDE_FOR_OTHER_TEAMS,
        HIDE_FOR_OWN_TEAM
    }

    /** getName: the team's unique name. */
    public abstract String m_5758_();

    /** getDeathMessageVisibility. */
    public abstract Visibility m_7468_();
}
