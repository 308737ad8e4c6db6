// Stand-in host: Minecraft's Level, a world: its players, game rules, spawn point and damage sources. There are
// no blocks, and sounds are not played. ServerLevel is the server's; the client's level extends this too.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.server.ServerLifecycleHooks;

public abstract class Level {
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Scoreboard ownScoreboard = new Scoreboard();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    /** The players in this level. */
    public abstract List<? extends Player> players();

    /** getPlayerByUUID: the player in this level with this UUID, or null. */
    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Player player : players()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * getScoreboard. Server and client run in one process here, so every level sees the running server's
     * scoreboard (the client's copy is always in step); a level with no server running has its own.
     */
    public Scoreboard m_6188_() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.getScoreboard() : ownScoreboard;
    }

    /** getGameRules. */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** getSharedSpawnPos: the world spawn. */
    public BlockPos m_220360_() {
        return spawnPos;
    }

    /** damageSources. */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** playSound: nothing is played. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }
}
