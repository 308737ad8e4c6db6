/*
 * Keeps the registry of weapon groups in one static, insertion-ordered map keyed by group id,
 * reached through a single shared instance. serializeWeapon and deserializeWeapon turn the whole
 * map into a weaponList tag and back, with each entry storing its key beside the group's own tag.
 * setupWeaponGroup ties the registry to players: it strips tagged items first, then gives out the
 * group whose id the player's capability holds.
 */
package net.evvavo.battlecore.system.weapon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.battlecore.capability.BCCapabilityHandler;

public class WeaponGroupManager {

    private static final WeaponGroupManager INSTANCE = new WeaponGroupManager();

    /**
     * The map key is the lookup id and is stored apart from WeaponGroup's own id field, so the two
     * can differ. LinkedHashMap keeps insertion order for saving and for getWeaponList.
     */
    private static final Map<String, WeaponGroup> WEAPON_GROUP_MAP = new LinkedHashMap<>();


    private WeaponGroupManager() {
    }

    public static WeaponGroupManager getInstance(){
        return INSTANCE;
    }

    public CompoundTag serializeWeapon(){
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<String, WeaponGroup> entry : WEAPON_GROUP_MAP.entrySet()) {
            CompoundTag groupTag = new CompoundTag();
            groupTag.m_128359_("groupId", entry.getKey());
            groupTag.m_128365_("weaponGroup", entry.getValue().serializeNBT());
            list.add(groupTag);
        }
        tag.m_128365_("weaponList", list);
        return tag;
    }

    public void deserializeWeapon(CompoundTag tag){
        // Clearing first makes a load replace the registry. A duplicate groupId in the tag
        // overwrites the earlier entry, so the last one wins.
        this.clearWeapons();
        ListTag listTag = tag.m_128437_("weaponList", Tag.TAG_COMPOUND);
        for (int i = 0; i< listTag.size(); i++){
            CompoundTag groupTag = listTag.m_128728_(i);
            String groupId = groupTag.m_128461_("groupId");
            WeaponGroup weaponGroup = new WeaponGroup();
            weaponGroup.deserializeNBT(groupTag.m_128469_("weaponGroup"));
            WEAPON_GROUP_MAP.put(groupId, weaponGroup);
        }
    }

    public void registerWeaponGroup(String id, WeaponGroup weaponGroup){
        WEAPON_GROUP_MAP.put(id, weaponGroup);
    }

    public WeaponGroup getWeaponGroup(String id){
        return WEAPON_GROUP_MAP.get(id);
    }

    public void removeWeaponGroup(String id){
        WEAPON_GROUP_MAP.remove(id);
    }

    public void clearWeapons(){
        WEAPON_GROUP_MAP.clear();
    }

    public List<String> getWeaponList(){
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, WeaponGroup> entry : WEAPON_GROUP_MAP.entrySet()) {
            String label = "id: " + entry.getKey() + " 名称:" + entry.getValue().getDisplayName();
            list.add(label);
        }
        return list;
    }

    public void setupWeaponGroup(ServerPlayer player){
        // The reset runs before the lookup, so a player whose id matches no group ends up with
        // tagged items removed and nothing given.
        resetWeaponGroup(player);
        String weaponId = BCCapabilityHandler.getWeaponGroupID(player);
        WeaponGroup weaponGroup = getWeaponGroup(weaponId);
        if (weaponGroup != null){
            weaponGroup.setupWeapon(player);
        }
    }

    public void resetWeaponGroup(ServerPlayer player){
        WeaponGroup.resetWeapon(player);
    }

    public Map<String, WeaponGroup> getWeaponGroups(){
        // Returns the live map, so a caller's changes alter the registry directly.
        return WEAPON_GROUP_MAP;
    }
}
