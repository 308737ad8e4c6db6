// Stand-in host: Minecraft's MinecraftServer: one level ("overworld"), the player list, the scoreboard, the
// command dispatcher, the world's owner (the singleplayer profile) and a queue of work for the server thread.
package net.minecraft.server;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;

public class MinecraftServer extends BlockableEventLoop {
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    @Nullable
    private GameProfile singleplayerProfile;

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    public PlayerList getPlayerList() {
        return m_6846_();
    }

    /** getScoreboard. */
    public ServerScoreboard m_129896_() {
        return scoreboard;
    }

    public ServerScoreboard getScoreboard() {
        return m_129896_();
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** The console's command source, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, "console");
    }

    /** Sets who owns the world (the player whose client runs this server). */
    public void setSingleplayerProfile(@Nullable GameProfile profile) {
        this.singleplayerProfile = profile;
    }

    /** Whether this profile is the world's owner (same UUID as the singleplayer profile). */
    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getId().equals(profile.getId());
    }
}
