/*
 * Adds a "weapon" branch under the shared "battlecore" root command, using the same layout as the
 * class commands. "list" sends each name from WeaponGroupManager.getWeaponList as its own feedback
 * line. "set <player> <id>" stores a weapon-group id on a single player through
 * BCCapabilityHandler.setWeaponGroupID.
 */
package net.evvavo.battlecore.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

public class WeaponCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher){
        // The m_6761_(2) requirement sits on the root literal, so it also covers both weapon
        // subcommands; Brigadier merges this root with the other classes' roots of the same name.
        dispatcher.register(Commands.m_82127_("battlecore").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("weapon")
                        .then(Commands.m_82127_("list").executes(ctx -> {
                            List<String> weapons = WeaponGroupManager.getInstance().getWeaponList();
                            // An empty weapon list sends nothing, so the command then shows no
                            // output at all.
                            for (String weapon : weapons){
                                ctx.getSource().m_288197_(()-> Component.m_237113_(weapon),false);
                            }
                            return 1;
                        }))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    ServerPlayer player = EntityArgument.m_91474_(ctx,"player");
                                                    // Any string is accepted as the id and stored
                                                    // without being looked up in getWeaponList; the
                                                    // command returns 1 whatever the id is.
                                                    String weaponId = StringArgumentType.getString(ctx, "id");
                                                    BCCapabilityHandler.setWeaponGroupID(player,weaponId);
                                                    return 1;
                                                })))
                        )));
    }
}
