/*
 * Adds a "class" branch under the shared "battlecore" root command. The root is open only to
 * sources that pass m_6761_(2). "list" sends each name from PlayerClassManager.listClasses as its
 * own feedback line. "set <player> <id>" stores a class id on a single player through
 * BCCapabilityHandler.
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
import net.evvavo.battlecore.system.clazz.PlayerClassManager;

public class ClassCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher){
        // Several command classes register the same "battlecore" literal, and Brigadier merges
        // children of same-named nodes, so this branch sits beside the room and weapon branches.
        dispatcher.register(Commands.m_82127_("battlecore").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("class")
                        .then(Commands.m_82127_("list").executes(ctx -> {
                             List<String> classes = PlayerClassManager.getInstance().listClasses();
                             // An empty class list sends no lines at all, so the command then
                             // gives no visible output.
                             for (String className : classes){
                                 ctx.getSource().m_288197_(()-> Component.m_237113_(className),false);
                             }
                             return 1;
                        }))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    ServerPlayer player = EntityArgument.m_91474_(ctx,"player");
                                                    // The id is any quoted or unquoted string, and this
                                                    // command does not look it up in listClasses before
                                                    // storing it.
                                                    String classId = StringArgumentType.getString(ctx, "id");
                                                    BCCapabilityHandler.setPlayerClassID(player,classId);
                                                    return 1;
                                                })))
                        )));

    }
}
