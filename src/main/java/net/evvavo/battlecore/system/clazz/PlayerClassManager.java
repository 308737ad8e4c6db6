/*
 * Holds every registered class by id in one static insertion-ordered map, reached through a single
 * shared instance. serializeClass and deserializeClass convert that map to and from a tag as a
 * list of id and class pairs. It also links the registry to players: their chosen class id is
 * stored through BCCapabilityHandler. setupPlayerClassSetting looks up that id and applies the
 * class's attributes, items and skills, while resetPlayerClassSetting strips class effects without
 * consulting the registry.
 */
package net.evvavo.battlecore.system.clazz;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.battlecore.capability.BCCapabilityHandler;

public class PlayerClassManager {

    private static final PlayerClassManager INSTANCE = new PlayerClassManager();
    /**
     * LinkedHashMap keeps registration order, so serializeClass and listClasses list classes in
     * the order they were added, and a reload preserves that order.
     */
    private static final Map<String, PlayerClass> PLAYER_CLASS_MAP = new LinkedHashMap<>();

    private PlayerClassManager(){}

    public static PlayerClassManager getInstance(){
        return INSTANCE;
    }

    public CompoundTag serializeClass(){
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<String, PlayerClass> entry : PLAYER_CLASS_MAP.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.m_128359_("id", entry.getKey());
            compoundTag.m_128365_("playerClass", entry.getValue().serializeNBT());
            list.add(compoundTag);
        }
        tag.m_128365_("playerClassMap", list);
        return tag;
    }

    /**
     * Replaces the whole registry: ids not in the tag are dropped, and a duplicate id keeps the
     * later class at the first one's position.
     */
    public void deserializeClass(CompoundTag tag){
        this.clearClassMap();
        ListTag listTag = tag.m_128437_("playerClassMap", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag compoundTag = listTag.m_128728_(i);
            String id = compoundTag.m_128461_("id");
            PlayerClass playerClass = new PlayerClass();
            // If deserializeNBT throws here, the registry stays cleared apart from the classes
            // already registered.
            playerClass.deserializeNBT(compoundTag.m_128469_("playerClass"));
            this.registerPlayerClass(id, playerClass);
        }
    }


    public void clearClassMap(){
        PLAYER_CLASS_MAP.clear();
    }

    /**
     * Reusing an id overwrites the old class but keeps its original place in the order.
     */
    public void registerPlayerClass(String id, PlayerClass playerClass) {
        PLAYER_CLASS_MAP.put(id, playerClass);
    }

    public void removePlayerClass(String id) {
        PLAYER_CLASS_MAP.remove(id);
    }

    /**
     * Returns null for an unknown id; setupPlayerClassSetting relies on checking for that.
     */
    public PlayerClass getPlayerClass(String id) {
        return PLAYER_CLASS_MAP.get(id);
    }

    public Map<String, PlayerClass> getClasses() {
        return PLAYER_CLASS_MAP;
    }

    public List<String> listClasses() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, PlayerClass> entry : PLAYER_CLASS_MAP.entrySet()) {
            // For example, id "a" with name "b" gives "id: a 名称: b".
            String label = "id: " + entry.getKey() + " 名称: " + entry.getValue().getClassName();
            list.add(label);
        }
        return list;
    }

    /**
     * Does nothing when the stored id matches no registered class; otherwise it applies
     * attributes, then equipment, then skills.
     */
    public void setupPlayerClassSetting(ServerPlayer player){
        String classId = BCCapabilityHandler.getPlayerClassID(player);
        PlayerClass playerClass = this.getPlayerClass(classId);
        if(playerClass != null){
            playerClass.setupAttribute(player);
            playerClass.setupEquipment(player);
            playerClass.setupEpicSkills(player);
        }
    }

    /**
     * Does not look up the class, so it still strips effects after the player's class has been
     * removed from the registry.
     */
    public void resetPlayerClassSetting(ServerPlayer player){
        PlayerClass.removeAttribute(player);
        PlayerClass.removeEquipment(player);
        PlayerClass.removeEpicSkills(player);
    }

    /**
     * Only records the id through BCCapabilityHandler; nothing is applied or removed here.
     */
    public void setPlayerClass(ServerPlayer player, String clazzId) {
        BCCapabilityHandler.setPlayerClassID(player, clazzId);
    }
}
