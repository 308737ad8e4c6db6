/*
 * At the end of each player tick, advances the player's battle capability on both sides. On the
 * server it also clears a room id whose room no longer exists and runs the room manager's leave
 * logic for that player.
 */
package net.evvavo.battlecore.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.capability.BCCapabilities;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.capability.PlayerBattleCap;
import net.evvavo.battlecore.system.room.RoomManager;

@Mod.EventBusSubscriber(modid = "shel_battlecore",bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEvent {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event){
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        player.getCapability(BCCapabilities.BATTLE_CAP).ifPresent(PlayerBattleCap::tick);

        if (event.side.isServer() && player instanceof ServerPlayer serverPlayer) {
            int roomID = BCCapabilityHandler.getPlayerRoomID(serverPlayer);
            // A room id of -1 means the player is in no room, so only a real id that points at a
            // missing room triggers the cleanup.
            if (roomID != -1 && !RoomManager.getInstance().hasRoom(roomID)){
                BCCapabilityHandler.setPlayerRoomID(serverPlayer,-1);
                RoomManager.getInstance().leaveRoom(serverPlayer);
            }
        }
    }
}
