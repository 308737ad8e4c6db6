/*
 * Forge-bus handlers that register the room, class and weapon commands and add the reload listener
 * for datapack data. On each datapack sync they push four serialized definition sets to clients:
 * maps, player classes, weapon groups and Epic Fight skills. The sync goes either to the one
 * joining player or, when no single player is named, to everyone online.
 */
package net.evvavo.battlecore.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.network.BCNetworkHandler;
import net.evvavo.battlecore.network.server.S2CSyncEpicSkillPacket;
import net.evvavo.battlecore.network.server.S2CSyncMapsPacket;
import net.evvavo.battlecore.network.server.S2CSyncPlayerClassPacket;
import net.evvavo.battlecore.network.server.S2CSyncWeaponGroupPacket;
import net.evvavo.battlecore.server.command.ClassCommand;
import net.evvavo.battlecore.server.command.RoomCommand;
import net.evvavo.battlecore.server.command.WeaponCommand;
import net.evvavo.battlecore.system.BCReloadListener;
import net.evvavo.battlecore.system.clazz.PlayerClassManager;
import net.evvavo.battlecore.system.map.GameMapManager;
import net.evvavo.battlecore.system.skill.EpicSkillManager;
import net.evvavo.battlecore.system.weapon.WeaponGroupManager;

@Mod.EventBusSubscriber(modid = "shel_battlecore",bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEvent {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RoomCommand.register(event.getDispatcher());
        ClassCommand.register(event.getDispatcher());
        WeaponCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new BCReloadListener());
    }

    /**
     * Forge names a player when syncing to one player who is joining, and gives null when syncing
     * to all players after a reload.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event){
        ServerPlayer player = event.getPlayer();
        if (player != null) {
            if (player.getServer() != null) {
                // The player who owns a singleplayer world gets none of the four packets.
                if (!player.getServer().isSingleplayerOwner(player.getGameProfile())) {
                    BCNetworkHandler.sendToClientPlayer(player, new S2CSyncMapsPacket(GameMapManager.getInstance().serializeMaps()));
                    BCNetworkHandler.sendToClientPlayer(player, new S2CSyncPlayerClassPacket(PlayerClassManager.getInstance().serializeClass()));
                    BCNetworkHandler.sendToClientPlayer(player, new S2CSyncWeaponGroupPacket(WeaponGroupManager.getInstance().serializeWeapon()));
                    BCNetworkHandler.sendToClientPlayer(player, new S2CSyncEpicSkillPacket(EpicSkillManager.getInstance().serializeSkill()));
                }
            }
        }else {
            // This branch has no owner check, and each packet is serialized again for every
            // player.
            event.getPlayerList().getPlayers().forEach(serverPlayer -> {
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CSyncMapsPacket(GameMapManager.getInstance().serializeMaps()));
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CSyncPlayerClassPacket(PlayerClassManager.getInstance().serializeClass()));
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CSyncWeaponGroupPacket(WeaponGroupManager.getInstance().serializeWeapon()));
                BCNetworkHandler.sendToClientPlayer(serverPlayer, new S2CSyncEpicSkillPacket(EpicSkillManager.getInstance().serializeSkill()));
            });
        }
    }

}
