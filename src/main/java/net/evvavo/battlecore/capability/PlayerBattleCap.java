/*
 * Holds one player's battle state (room number, class, weapon and a slot-to-skill map) and
 * converts it to and from a single NBT compound. That conversion is what copies data between
 * player entities and what the sync packet carries to the client.
 */
package net.evvavo.battlecore.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

public class PlayerBattleCap implements INBTSerializable<CompoundTag> {

    /**
     * -1 and "none" are the unset values, and the handler's getters return the same defaults when
     * the capability is missing.
     */
    private int currentRoomID = -1;
    private String classId = "none";
    private String weaponId = "none";
    private Map<String, String> epicSkills = new HashMap<>();

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("currentRoomID", this.currentRoomID);
        tag.m_128359_("classId", this.classId);
        tag.m_128359_("weaponId", this.weaponId);

        // Skills are stored as a list of small compounds, each holding a "slot" and a "skill"
        // entry, one per map entry; an empty map gives an empty list.
        ListTag listTag = new ListTag();
        for (Map.Entry<String, String> entry : epicSkills.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.m_128359_("slot", entry.getKey());
            compoundTag.m_128359_("skill", entry.getValue());
            listTag.add(compoundTag);
        }
        tag.m_128365_("epicSkills", listTag);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.currentRoomID = tag.m_128451_("currentRoomID");
        this.classId = tag.m_128461_("classId");
        this.weaponId = tag.m_128461_("weaponId");

        // Clearing first makes the map exactly match the tag, so slots absent from the incoming
        // data are dropped rather than kept from before.
        this.epicSkills.clear();
        // Only compound elements are requested from the list, matching the form written by
        // serializeNBT.
        ListTag listTag = tag.m_128437_("epicSkills", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag compoundTag = listTag.m_128728_(i);
            String slotId = compoundTag.m_128461_("slot");
            String skillId = compoundTag.m_128461_("skill");
            // A repeated slot in the list overwrites the earlier entry, so the last one wins.
            epicSkills.put(slotId, skillId);
        }
    }

    public void tick(){

    }

    //Getter/Setter
    public int getCurrentRoomID() {
        return currentRoomID;
    }

    public void setCurrentRoomID(int currentRoomID) {
        this.currentRoomID = currentRoomID;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getWeaponId(){
        return weaponId;
    }

    public void setWeaponId(String weaponId) {
        this.weaponId = weaponId;
    }

    /**
     * Returns the live map, so changes through it alter the capability without any resync to the
     * client.
     */
    public Map<String, String> getEpicSkills() {
        return epicSkills;
    }

    public void setEpicSkills(Map<String, String> epicSkills) {
        this.epicSkills = epicSkills;
    }

    public void putSkill(String slot, String skill){
        epicSkills.put(slot, skill);
    }
}
