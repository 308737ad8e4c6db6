// Stand-in host: Minecraft's PlayerTeam: a scoreboard team with its members, display name, colour and options.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    @Nullable
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
        this.displayName = Component.m_237113_(name);
    }

    @Override
    public String m_5758_() {
        return name;
    }

    /** The live member set; Scoreboard keeps it in step with its own player-to-team map. */
    Set<String> members() {
        return players;
    }

    /** getPlayers: the names of the team's members. */
    public Collection<String> m_6809_() {
        return Collections.unmodifiableSet(players);
    }

    @Override
    public Visibility m_7468_() {
        return Visibility.ALWAYS;
    }

    /** setDisplayName. */
    public void m_83353_(Component displayName) {
        this.displayName = displayName;
    }

    /** getFormattedDisplayName: the display name in the team's colour. */
    public MutableComponent m_83364_() {
        MutableComponent text = Component.m_237119_().m_7220_(displayName);
        return color == null ? text : text.m_130940_(color);
    }

    /** setAllowFriendlyFire: nothing here reads it, so it is not kept. */
    public void m_83355_(boolean allowFriendlyFire) {
    }

    /** The team colour, or null when none was set. */
    @Nullable
    public ChatFormatting getColor() {
        return color;
    }

    /** setColor. */
    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }
}
