/*
 * Defines one player class: an id, a display name, attribute modifiers, per-slot equipment, extra
 * items and Epic Fight skill assignments. It converts to and from a CompoundTag, writing each
 * collection as a list under its own fixed key. deserializeNBT clears and refills the same
 * collections, so an object can be reloaded in place. The setup methods push an instance's data
 * onto a ServerPlayer. The static remove methods strip class effects from any player without an
 * instance: attributes by ATTRIBUTE_UUID, items by the ClassItem key in their tag, and skills
 * through the Epic Fight compat handler.
 */
package net.evvavo.battlecore.system.clazz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvavo.battlecore.compat.epicfight.EpicFightCompatHandler;

public class PlayerClass implements INBTSerializable<CompoundTag> {
    //职业属性修饰符UUID
    public static final UUID ATTRIBUTE_UUID = UUID.fromString("65e372d3-65a7-4a24-a3d8-a4972c511370");
    //ClassID
    private String classId = "";
    //职业名
    private String className = "无职业";
    //属性修饰符映射
    private Map<Attribute, AttributeModifier> attributeModifierMap = new HashMap<>();
    //装备映射
    private Map<EquipmentSlot, ItemStack> equipmentMap = new HashMap<>();
    //物品列表
    private List<ItemStack> itemStackList = new ArrayList<>();
    //技能(史诗战斗专属)映射
    private Map<String, String> epicSkillMap = new HashMap<>();

    /**
     * Starts with an empty id, the default name and empty collections; PlayerClassManager creates
     * classes this way before calling deserializeNBT.
     */
    public PlayerClass(){}

    public PlayerClass(CompoundTag tag) {
        this.deserializeNBT(tag);
    }


    /**
     * The given maps are stored by reference, so later changes the caller makes to them show up
     * here; the item list and skill map start empty.
     */
    public PlayerClass(String classId, String className, Map<Attribute, AttributeModifier> attributes, Map<EquipmentSlot, ItemStack> equipments) {
        this.classId = classId;
        this.className = className;
        this.attributeModifierMap = attributes;
        this.equipmentMap = equipments;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("classId", classId);
        tag.m_128359_("className", className);
        ListTag attributeList = new ListTag();
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifierMap.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            Attribute attribute = entry.getKey();
            double value = entry.getValue().m_22218_();
            ResourceLocation attributeId = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            // An attribute with no registry key is skipped and so is lost after a save and reload.
            if (attributeId != null) {
                compoundTag.m_128359_("attribute", attributeId.toString());
                compoundTag.m_128347_("value", value);
                compoundTag.m_128359_("operation", entry.getValue().m_22217_().name());
                attributeList.add(compoundTag);
            }
        }
        tag.m_128365_("attributeList", attributeList);

        ListTag equipmentList = new ListTag();
        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipmentMap.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            EquipmentSlot equipmentSlot = entry.getKey();
            ItemStack stack = entry.getValue();
            // The slot is written as its lowercased enum name (HEAD becomes "head") and parsed
            // back from that string in deserializeNBT.
            compoundTag.m_128359_("equipmentSlot", equipmentSlot.name().toLowerCase(Locale.ROOT));
            // Each equipment entry wraps the item tag under "equipment" beside its slot, unlike
            // itemList entries, which are bare item tags.
            compoundTag.m_128365_("equipment", stack.serializeNBT());
            equipmentList.add(compoundTag);
        }
        tag.m_128365_("equipmentList", equipmentList);

        ListTag itemList = new ListTag();
        for (ItemStack itemStack : itemStackList) {
            itemList.add(itemStack.serializeNBT());
        }
        tag.m_128365_("itemList", itemList);

        ListTag epicSkillList = new ListTag();
        for (Map.Entry<String, String> entry : epicSkillMap.entrySet()) {
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.m_128359_("slot", entry.getKey());
            compoundTag.m_128359_("skill", entry.getValue());
            epicSkillList.add(compoundTag);
        }
        tag.m_128365_("epicSkillList", epicSkillList);


        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.classId = nbt.m_128461_("classId");
        this.className = nbt.m_128461_("className");

        this.attributeModifierMap.clear();
        ListTag attributeList = nbt.m_128437_("attributeList", Tag.TAG_COMPOUND);
        for (int i = 0; i < attributeList.size(); i++) {
            CompoundTag compoundTag = attributeList.m_128728_(i);
            String attributeId = compoundTag.m_128461_("attribute");
            double value = compoundTag.m_128459_("value");
            // Enum valueOf throws IllegalArgumentException for a name that is not an Operation
            // constant, which stops the load part-way through.
            AttributeModifier.Operation operation = AttributeModifier.Operation.valueOf(compoundTag.m_128461_("operation"));
            // The attribute id string also serves as the modifier's name, and every loaded
            // modifier shares ATTRIBUTE_UUID.
            AttributeModifier attributeModifier = new AttributeModifier(ATTRIBUTE_UUID, attributeId, value, operation);
            ResourceLocation id = ResourceLocation.parse(attributeId);
            // getDelegateOrThrow fails on an id that is not in the attribute registry, which also
            // aborts the load.
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getDelegateOrThrow(id).get();
            attributeModifierMap.put(attribute, attributeModifier);
        }

        this.equipmentMap.clear();
        ListTag equipmentList = nbt.m_128437_("equipmentList", Tag.TAG_COMPOUND);
        for (int i = 0; i < equipmentList.size(); i++) {
            CompoundTag compoundTag = equipmentList.m_128728_(i);
            String equipmentId = compoundTag.m_128461_("equipmentSlot");
            EquipmentSlot equipmentSlot = EquipmentSlot.m_20747_(equipmentId);
            ItemStack stack = ItemStack.m_41712_(compoundTag.m_128469_("equipment"));
            equipmentMap.put(equipmentSlot, stack);
        }

        this.itemStackList.clear();
        ListTag itemList = nbt.m_128437_("itemList", Tag.TAG_COMPOUND);
        for (int i = 0; i < itemList.size(); i++) {
            CompoundTag compoundTag = itemList.m_128728_(i);
            // Item entries are read directly as item tags, matching how serializeNBT writes them.
            ItemStack itemStack = ItemStack.m_41712_(compoundTag);
            itemStackList.add(itemStack);
        }

        this.epicSkillMap.clear();
        ListTag epicSkillList = nbt.m_128437_("epicSkillList", Tag.TAG_COMPOUND);
        for (int i = 0; i < epicSkillList.size(); i++) {
            CompoundTag compoundTag = epicSkillList.m_128728_(i);
            String slotId = compoundTag.m_128461_("slot");
            String skillId = compoundTag.m_128461_("skill");
            epicSkillMap.put(slotId, skillId);
        }
    }

    /**
     * Attributes the player has no instance for are skipped, and a modifier is added only when the
     * check on the instance returns false, so calling this again after setup does not add a second
     * copy.
     */
    public void setupAttribute(ServerPlayer player){
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifierMap.entrySet()) {
            AttributeInstance instance = player.m_21051_(entry.getKey());
            if(instance != null){
                if(!instance.m_22109_(entry.getValue())){
                    instance.m_22118_(entry.getValue());
                }
            }
        }
    }

    /**
     * Instance-free: walks every registered attribute and removes the ATTRIBUTE_UUID modifier from
     * each one the player has, whichever class added it.
     */
    public static void removeAttribute(ServerPlayer player){
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance instance = player.m_21051_(attribute);
            if(instance != null){
                instance.m_22120_(ATTRIBUTE_UUID);
            }
        }
    }

    /**
     * Slot stacks are passed through m_41777_ before reaching the player, and the stored stacks
     * themselves are never handed over; list items go to the inventory after the slots are filled.
     */
    public void setupEquipment(ServerPlayer player){
        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipmentMap.entrySet()) {
            EquipmentSlot equipmentSlot = entry.getKey();
            ItemStack stack = entry.getValue().m_41777_();
            player.m_8061_(equipmentSlot, stack);
        }
        for (ItemStack itemStack : itemStackList) {
            player.m_36356_(itemStack.m_41777_());
        }
    }

    /**
     * Removes only stacks that isClassItem accepts, so items given by setupEquipment are taken
     * back only if their stored tags carry the ClassItem key.
     */
    public static void removeEquipment(ServerPlayer player){
        //装备栏移除
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            if (isClassItem(stack)) {
                player.m_8061_(slot, ItemStack.f_41583_);
            }
        }
        //背包移除
        for (int i = 0; i< player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (isClassItem(stack)) {
                player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
            }
        }
        //副手移除
        for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35976_.get(i);
            if (isClassItem(stack)) {
                player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Returns false early for a stack that m_41619_ accepts and for a stack whose tag is null;
     * otherwise the result comes from the ClassItem key of the tag.
     */
    private static boolean isClassItem(ItemStack stack){
        if(stack.m_41619_()){
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("ClassItem");
    }

    /**
     * Runs only when the epicfight mod is loaded, so the compat handler is never reached without
     * it; each stored slot and skill id pair is passed on as is.
     */
    public void setupEpicSkills(ServerPlayer player){
        if(ModList.get().isLoaded("epicfight")){
            for (Map.Entry<String,String> skillEntry : epicSkillMap.entrySet()){
                String slot = skillEntry.getKey();
                String skill = skillEntry.getValue();
                EpicFightCompatHandler.setupEpicSkill(player, slot, skill);
            }
        }
    }

    /**
     * Guarded by the same loaded check as setupEpicSkills.
     */
    public static void removeEpicSkills(ServerPlayer player){
        if(ModList.get().isLoaded("epicfight")){
            EpicFightCompatHandler.removeSkill(player);
        }
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    /**
     * Returns the live map, so edits through it change this class and what serializeNBT writes.
     */
    public Map<Attribute, AttributeModifier> getAttributeModifierMap() {
        return attributeModifierMap;
    }

    public void setAttributeModifierMap(Map<Attribute, AttributeModifier> attributeModifierMap) {
        this.attributeModifierMap = attributeModifierMap;
    }

    public Map<EquipmentSlot, ItemStack> getEquipmentMap() {
        return equipmentMap;
    }

    public void setEquipmentMap(Map<EquipmentSlot, ItemStack> equipmentMap) {
        this.equipmentMap = equipmentMap;
    }

    public Map<String, String> getEpicSkillMap() {
        return epicSkillMap;
    }

    public void setEpicSkillMap(Map<String, String> epicSkillMap) {
        this.epicSkillMap = epicSkillMap;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<ItemStack> getItemStackList() {
        return itemStackList;
    }

    public void setItemStackList(List<ItemStack> itemStackList) {
        this.itemStackList = itemStackList;
    }
}
