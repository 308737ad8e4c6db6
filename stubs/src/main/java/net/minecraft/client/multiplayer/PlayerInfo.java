// Stand-in host: Minecraft's PlayerInfo (a player-list entry the client holds for every online player), only the
// members Shel BattleCore calls. The latency is 0 (one process); the team is read from the client level's scoreboard.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.scores.PlayerTeam;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile m_105312_() {
        return profile;
    }

    /** getLatency, in milliseconds */
    public int m_105330_() {
        return 0;
    }

    /** getTeam: the player's team on the client level's scoreboard, or null */
    @Nullable
    public PlayerTeam m_105340_() {
        return Minecraft.m_91087_().f_91073_.m_6188_().m_83500_(profile.getName());
    }

    /** getSkinLocation */
    public ResourceLocation m_105337_() {
        return SkinManager.skinOf(profile);
    }
}
