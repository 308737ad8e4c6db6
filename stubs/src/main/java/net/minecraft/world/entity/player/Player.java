// Stand-in host: Minecraft's Player, server or client side: account profile,
// inventory with its equipment slots, food, and the messages the player is shown, printed as
// "NAME | chat: TEXT" or "NAME | actionbar: TEXT" (an action-bar line only when it changed for that player).
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Output;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Player extends LivingEntity {
    /** The last action-bar text each player (by name) was shown, kept across respawns. */
    private static final Map<String, String> LAST_ACTION_BAR = new HashMap<>();

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    /** The player's name. */
    @Override
    public String m_6302_() {
        return gameProfile.getName();
    }

    /** The player's name, in its team's colour. */
    @Override
    public Component m_5446_() {
        MutableComponent name = Component.m_237113_(gameProfile.getName());
        PlayerTeam team = m_5647_();
        return team == null || team.getColor() == null ? name : name.m_130940_(team.getColor());
    }

    /** getInventory. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getFoodData. */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getSoundSource. */
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    /** addItem: into the inventory's main slots. */
    public void m_36356_(ItemStack stack) {
        inventory.m_36054_(stack);
    }

    /** getItemBySlot: a player's equipment is its inventory's main-hand, offhand and armour slots. */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.setEquipped(slot, stack);
    }

    /** displayClientMessage: a chat line, or the action-bar text when actionBar is true. */
    public void m_5661_(Component message, boolean actionBar) {
        String name = gameProfile.getName();
        String text = message.getString();
        if (!actionBar) {
            Output.println(name + " | chat: " + text);
        } else if (!text.equals(LAST_ACTION_BAR.put(name, text))) {
            Output.println(name + " | actionbar: " + text);
        }
    }
}
