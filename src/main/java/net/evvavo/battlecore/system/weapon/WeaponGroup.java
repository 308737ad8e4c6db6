/*
 * Holds one loadout (a main-hand stack, an off-hand stack and a list of extra stacks), saves it to
 * a CompoundTag and restores it, and gives it to or strips it from a ServerPlayer. serializeNBT
 * and deserializeNBT use the same keys, so a tag written by one reads back through the other.
 * setupWeapon hands the stored stacks to one player. The static resetWeapon works on any player
 * and removes only stacks whose tag has a true WeaponGroupItem entry, whichever group they came
 * from.
 */
package net.evvavo.battlecore.system.weapon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

public class WeaponGroup implements INBTSerializable<CompoundTag> {
    private String id;
    private String displayName;
    private ItemStack mainHand;
    private ItemStack offHand;
    /**
     * Extra stacks that go into the inventory instead of being equipped. The getter returns this
     * live list, and deserializeNBT clears and refills it in place, so a list passed to
     * setItemStackList is emptied on the next load.
     */
    private List<ItemStack> itemStackList;

    public WeaponGroup() {
        this.id = "";
        this.displayName = "NONE";
        this.mainHand = ItemStack.f_41583_;
        this.offHand = ItemStack.f_41583_;
        this.itemStackList = new ArrayList<>();
    }

    public WeaponGroup(String id, String displayName, ItemStack mainHand, ItemStack offHand) {
        this.id = id;
        this.displayName = displayName;
        this.mainHand = mainHand;
        this.offHand = offHand;
        this.itemStackList = new ArrayList<>();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        tag.m_128359_("displayName", displayName);
        tag.m_128365_("mainHand", mainHand.serializeNBT());
        tag.m_128365_("offHand", offHand.serializeNBT());

        // Each extra stack is wrapped in its own compound under the key item, so three extras give
        // a three-entry list. An empty list still writes an empty itemStackList entry.
        ListTag listTag = new ListTag();
        for (ItemStack itemStack : itemStackList){
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.m_128365_("item", itemStack.serializeNBT());
            listTag.add(compoundTag);
        }
        tag.m_128365_("itemStackList", listTag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.id = nbt.m_128461_("id");
        this.displayName = nbt.m_128461_("displayName");
        this.mainHand = ItemStack.m_41712_(nbt.m_128469_("mainHand"));
        this.offHand = ItemStack.m_41712_(nbt.m_128469_("offHand"));

        // Clearing first makes a load replace the list rather than append to it, so loading the
        // same tag twice leaves one of each stack, not two.
        itemStackList.clear();
        ListTag listTag = nbt.m_128437_("itemStackList", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++){
            CompoundTag compoundTag = listTag.m_128728_(i);
            ItemStack itemStack = ItemStack.m_41712_(compoundTag.m_128469_("item"));
            itemStackList.add(itemStack);
        }
    }

    public void setupWeapon(ServerPlayer player){
        //装备主手副手武器
        player.m_8061_(EquipmentSlot.MAINHAND, mainHand.m_41777_());
        player.m_8061_(EquipmentSlot.OFFHAND, offHand.m_41777_());
        //向背包中添加物品武器
        for (ItemStack itemStack : itemStackList){
            player.m_36356_(itemStack.m_41777_());
        }
    }

    //遍历并移除玩家所有已佩戴的和身上有WeaponGroupItem标签的物品
    public static void resetWeapon(ServerPlayer player){

        //遍历装备栏
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            if (isWeaponItem(stack)) {
                player.m_8061_(slot, ItemStack.f_41583_);
            }
        }

        //遍历身上的物品
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (isWeaponItem(stack)) {
                player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
            }
        }

        for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35976_.get(i);
            if (isWeaponItem(stack)) {
                player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
            }
        }
    }

    private static boolean isWeaponItem(ItemStack stack) {
        // A stack for which m_41619_ is true is rejected before its tag is read, and a null tag is
        // rejected too. Only a true WeaponGroupItem value counts.
        if (stack.m_41619_()){
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("WeaponGroupItem");
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMainHand(ItemStack mainHand) {
        this.mainHand = mainHand;
    }

    public void setOffHand(ItemStack offHand) {
        this.offHand = offHand;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ItemStack getMainHand() {
        return mainHand;
    }

    public ItemStack getOffHand() {
        return offHand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ItemStack> getItemStackList() {
        return itemStackList;
    }

    public void setItemStackList(List<ItemStack> itemStackList) {
        this.itemStackList = itemStackList;
    }
}
