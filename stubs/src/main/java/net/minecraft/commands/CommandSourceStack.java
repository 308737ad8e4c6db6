// Stand-in host: Minecraft's CommandSourceStack, who runs a command (the console or a player) with its permission
// level; prints command feedback. Only the members Shel BattleCore and the stand-in host call.
package net.minecraft.commands;

import java.util.function.Supplier;
import javax.annotation.Nullable;

import net.minecraft.client.main.Output;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;

    /** {@code player} is null for the console, whose name is "console". */
    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The player running the command, or null for the console. */
    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    /** hasPermission: whether this source's level reaches {@code level}. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getEntity: the player running the command, or null for the console. */
    @Nullable
    public Entity m_81373_() {
        return player;
    }

    /** sendSuccess: feedback shown to this source; the flag (tell other operators) is not used here. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        String text = message.get().getString();
        Output.println(player == null ? name + " | " + text : name + " | chat: " + text);
    }

    /** sendFailure: an error shown to this source. */
    public void m_81352_(Component message) {
        Output.println(name + " | error: " + message.getString());
    }
}
