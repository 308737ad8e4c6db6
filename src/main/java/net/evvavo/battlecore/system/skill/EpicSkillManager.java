/*
 * Holds a static registry of Epic Fight skill names grouped by slot name, saved to NBT as a list
 * of slot compounds, each with a list of skill compounds. setupPlayerSkill reads the player's own
 * slot-to-skill map from the capability and passes each pair to EpicFightCompatHandler without
 * checking this registry. Setup and reset act only when the epicfight mod is loaded.
 */
package net.evvavo.battlecore.system.skill;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;

public class EpicSkillManager {

    private static final EpicSkillManager INSTANCE = new EpicSkillManager();

    //插槽技能 key是插槽名 value是技能名集合
    private static final Map<String, Set<String>> EPIC_SKILLS = new LinkedHashMap<>();

    private EpicSkillManager() {}

    public static EpicSkillManager getInstance() {
        return INSTANCE;
    }

    public CompoundTag serializeSkill(){
        CompoundTag tag = new CompoundTag();
        ListTag listTag = new ListTag();
        for(Map.Entry<String,Set<String>> entry : EPIC_SKILLS.entrySet()){
            CompoundTag slotTag = new CompoundTag();
            slotTag.m_128359_("slot",entry.getKey());
            ListTag skillList = new ListTag();
            for(String skill : entry.getValue()){
                // Each name is wrapped in a compound so the list reads back as compound entries.
                CompoundTag skillTag = new CompoundTag();
                skillTag.m_128359_("skill",skill);
                skillList.add(skillTag);
            }
            slotTag.m_128365_("skills",skillList);
            listTag.add(slotTag);
        }
        tag.m_128365_("epicSkills",listTag);
        return tag;
    }

    public void deserializeSkill(CompoundTag tag){
        // The registry is cleared first, so a load replaces it rather than merging into it.
        clearSkill();
        ListTag list = tag.m_128437_("epicSkills",Tag.TAG_COMPOUND);
        for(int i = 0; i< list.size();i++){
            CompoundTag compoundTag = list.m_128728_(i);
            String slot = compoundTag.m_128461_("slot");
            // Skills go into a HashSet, so their order within a slot is not kept across a save and
            // load, and duplicate names collapse.
            Set<String> skillSet = new HashSet<>();
            ListTag skillList = compoundTag.m_128437_("skills",Tag.TAG_COMPOUND);
            for(int j = 0;j<skillList.size();j++){
                CompoundTag skillTag = skillList.m_128728_(j);
                String skillName = skillTag.m_128461_("skill");
                skillSet.add(skillName);
            }
            // If a slot name repeats, the later entry replaces the earlier one.
            EPIC_SKILLS.put(slot, skillSet);
        }
    }

    public void clearSkill(){
        EPIC_SKILLS.clear();
    }

    public void registerSkills(String slot, Set<String> skills) {
        // The caller's set is stored as it is and replaces any set already in that slot, so later
        // changes to that set show up here.
        EPIC_SKILLS.put(slot, skills);
    }

    public void registerSkill(String slot, String skill) {
        // The set is created on the first skill for a slot, and adding a name that is already
        // there changes nothing.
        EPIC_SKILLS.computeIfAbsent(slot, k -> new HashSet<>()).add(skill);
    }

    public void removeSkill(String slot, String skill) {
        // An unknown slot is ignored, and a slot emptied here stays registered with an empty set
        // until removeSlot.
        if (EPIC_SKILLS.containsKey(slot)) {
            EPIC_SKILLS.get(slot).remove(skill);
        }
    }

    public void removeSlot(String slot){
        EPIC_SKILLS.remove(slot);
    }

    public void setupPlayerSkill(ServerPlayer player){
        // This check keeps EpicFightCompatHandler from being called when epicfight is not loaded.
        if(ModList.get().isLoaded("epicfight")){
            for(Map.Entry<String, String> entry : BCCapabilityHandler.getEpicSkills(player).entrySet()){
                String slot = entry.getKey();
                String skill = entry.getValue();
                EpicFightCompatHandler.setupEpicSkill(player,slot,skill);
            }
        }
    }

    public void resetPlayerSkill(ServerPlayer player){
        if(ModList.get().isLoaded("epicfight")){
            EpicFightCompatHandler.removeSkill(player);
        }
    }

    public Map<String, Set<String>> getSkills() {
        // Returns the live map, so changes made through it alter the registry directly.
        return EPIC_SKILLS;
    }
}
