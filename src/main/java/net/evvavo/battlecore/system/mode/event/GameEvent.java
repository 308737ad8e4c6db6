/*
 * Hooks two Forge events so that players in a started room neither die the normal way nor toss
 * items. For each event the player's room id comes from BCCapabilityHandler and the room from
 * RoomManager. Nothing changes if no room is found or the room has not started. Deaths are
 * cancelled and passed to the room's onPlayerDeath with the damage source's m_7639_ entity;
 * cancelled tosses hand the stack to m_36054_ on the player's m_150109_.
 */
package net.evvavo.battlecore.system.mode.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.system.room.GameRoom;
import net.evvavo.battlecore.system.room.RoomManager;

@Mod.EventBusSubscriber(modid = "shel_battlecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GameEvent {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event){
        DamageSource damageSource = event.getSource();
        // Read before the player check because the room receives it as the attacker argument; its
        // type is only Entity, so it need not be a player.
        Entity entity = damageSource.m_7639_();
        if (event.getEntity() instanceof ServerPlayer player){
            int id = BCCapabilityHandler.getPlayerRoomID(player);
            GameRoom room = RoomManager.getInstance().getRoom(id);
            if (room != null && room.isStarted()){
                // Cancelling stops the normal death handling; m_21153_ is then called with the
                // player's m_21233_ value before the room applies its own death rules.
                event.setCanceled(true);
                player.m_21153_(player.m_21233_());
                room.onPlayerDeath(player, entity);
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event){
        Player player = event.getPlayer();
        ItemStack stack = event.getEntity().m_32055_();
        int roomId = BCCapabilityHandler.getPlayerRoomID(player);
        GameRoom room = RoomManager.getInstance().getRoom(roomId);
        if (room != null && room.isStarted()){
            // Cancelling the toss keeps the item from being dropped, and the same stack is then
            // passed to m_36054_ on the player's m_150109_.
            event.setCanceled(true);
            player.m_150109_().m_36054_(stack);
        }
    }

}
