// Stand-in host: Minecraft's EntityArgument for players: a player name, "@a" (every online player) or "@s" (the
// player running the command), read at parse time and looked up when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** A parsed player argument: "@a", "@s" or a player name. */
    public record Selector(String token) {
        List<ServerPlayer> find(CommandSourceStack source) {
            List<ServerPlayer> found = new ArrayList<>();
            if (token.equals("@s")) {
                if (source.getPlayer() != null) {
                    found.add(source.getPlayer());
                }
            } else {
                for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
                    if (token.equals("@a") || player.getGameProfile().getName().equalsIgnoreCase(token)) {
                        found.add(player);
                    }
                }
            }
            return found;
        }
    }

    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    /** player: exactly one player. */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true);
    }

    /** players: one or more players. */
    public static EntityArgument m_91470_() {
        return new EntityArgument(false);
    }

    /** getPlayer: the one player the argument names. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return m_91477_(context, name).iterator().next();
    }

    /** getPlayers: the players the argument names, at least one. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, Selector.class).find(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.isEmpty()) {
            throw reader.error("Expected a player name or selector");
        }
        if (token.startsWith("@") && !token.equals("@a") && !token.equals("@s")) {
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + token + "'");
        }
        if (single && token.equals("@a")) {
            reader.setCursor(start);
            throw reader.error("Only one player is allowed, but the provided selector allows more than one");
        }
        return new Selector(token);
    }
}
