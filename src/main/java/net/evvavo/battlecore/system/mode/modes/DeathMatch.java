/*
 * Defines the death match mode on top of GameMode. onPlayerKilled does the scoring: one point to
 * the killer's record and, in team play, one to the killer's team. playerDeathEvent runs the base
 * death handling, then tests victoryCondition and calls onRoundEnded when it holds. On the client,
 * getConfigEntries supplies three rows whose actions cycle team mode, the target score and the
 * time limit.
 */
package net.evvavo.battlecore.system.mode.modes;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.battlecore.system.mode.GameModManager;
import net.evvavo.battlecore.system.mode.GameMode;
import net.evvavo.battlecore.system.mode.ModeConfigEntry;
import net.evvavo.battlecore.system.mode.data.GamePlayerData;

public class DeathMatch extends GameMode {
    public DeathMatch() {
        super(Component.m_237115_("gui.battlecore.death_match"), GameModManager.DEATH_MATCH);
        // In ticks; the config row divides by 60 and then 20, so this shows as 10 minutes.
        maxTime = 12000;
        teamMatch = true;
    }

    @Override
    public void playerDeathEvent(ServerPlayer player, Entity attacker){
        // The victory test runs only after the base handling for this death has finished.
        super.playerDeathEvent(player, attacker);
        if (victoryCondition()){
            onRoundEnded();
        }
    }

    @Override
    public void onPlayerKilled(ServerPlayer playerAttacker, GamePlayerData playerData) {
        // The killer's own record gets its point before the base handling runs; team points follow
        // below.
        playerData.addScore(1);
        super.onPlayerKilled(playerAttacker, playerData);

        if (isTeamMatch()){
            // Teams are matched by reference against the room's team objects, so a killer on
            // neither team adds no team point.
            if (playerAttacker.m_5647_() == gameContext.getRedTeam()){
                setRedTeamScoreSync(redTeamScore + 1);
            } else if (playerAttacker.m_5647_() == gameContext.getBlueTeam()){
                setBlueTeamScoreSync(blueTeamScore + 1);
            }
        }
    }

    @Override
    public boolean victoryCondition() {
        boolean scoreAchieved = false;
        if (!isTeamMatch()){
            for (GamePlayerData player : playerDataMap.values()) {
                int score = player.getScore();
                if (score >= targetScore){
                    scoreAchieved = true;
                    break;
                }
            }
        } else {
            scoreAchieved = redTeamScore >= targetScore || blueTeamScore >= targetScore;
        }
        // currentRound > 0 makes this true whatever the scores are. Otherwise, with targetScore
        // 50, a red score of 50 ends a team match, and in free-for-all any one player reaching 50
        // does.
        return scoreAchieved || currentRound > 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public List<ModeConfigEntry> getConfigEntries() {
        return List.of(new ModeConfigEntry(Component.m_237115_("gui.battlecore.team_mode"),() ->
                Component.m_237115_(isTeamMatch() ? "gui.battlecore.enabled" : "gui.battlecore.disabled"),
                ()-> setTeamMatch(!isTeamMatch())),
                new ModeConfigEntry(Component.m_237115_("gui.battlecore.target_score"),() ->
                Component.m_237113_(String.valueOf(getTargetScore()))
                ,()->{
                        // Steps through 10, 20 and on up to 100, then wraps: 100 becomes 110,
                        // which is over 100, so it resets to 10.
                        int score = getTargetScore();
                        score += 10;
                        if (score > 100){
                            score = 10;
                        }
                        setTargetScore(score);
                }),
                new ModeConfigEntry(Component.m_237119_(),() ->
                {
                    // A stored 0 means no limit, which the cycle below reaches after 30 minutes.
                    if (getMaxTime() == 0){
                        return Component.m_237115_("gui.battlecore.no_time_limit");
                    }
                    return Component.m_237115_("gui.battlecore.time").m_130946_("" + (getMaxTime() / 60 / 20))
                            .m_7220_(Component.m_237115_("gui.battlecore.minute"));
                },()->{
                    // Converts ticks to whole minutes (20 ticks per second, 60 seconds), adds 5
                    // and wraps past 30 to 0, so 30 goes to 35 and then to 0; 12500 ticks
                    // truncates to 10 and becomes 15 minutes.
                    int time = getMaxTime() / 60 / 20;
                    time += 5;
                    if (time > 30){
                        time = 0;
                    }
                    setMaxTime(time * 60 * 20);
                }));
    }
}
