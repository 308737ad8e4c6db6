// Stand-in host: Minecraft's player Inventory: 36 main slots (the first 9 are the hotbar), 4 armour slots
// (feet, legs, chest, head) and 1 offhand slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items: the 36 main slots. */
    public final List<ItemStack> f_35974_ = emptySlots(36);
    /** armor: feet, legs, chest, head. */
    public final List<ItemStack> armor = emptySlots(4);
    /** offhand: the one offhand slot. */
    public final List<ItemStack> f_35976_ = emptySlots(1);

    private static List<ItemStack> emptySlots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
        return Arrays.asList(slots);
    }

    /**
     * The stack in an equipment slot: the first hotbar slot (nothing here selects another one), the offhand slot or
     * an armour slot.
     */
    public ItemStack getEquipped(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> f_35974_.get(0);
            case OFFHAND -> f_35976_.get(0);
            case FEET -> armor.get(0);
            case LEGS -> armor.get(1);
            case CHEST -> armor.get(2);
            case HEAD -> armor.get(3);
        };
    }

    public void setEquipped(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> f_35974_.set(0, stack);
            case OFFHAND -> f_35976_.set(0, stack);
            case FEET -> armor.set(0, stack);
            case LEGS -> armor.set(1, stack);
            case CHEST -> armor.set(2, stack);
            case HEAD -> armor.set(3, stack);
        }
    }

    /**
     * add: puts the stack into the main slots, first topping up stacks of the same item and tag, then into empty
     * slots. The given stack shrinks by what was taken.
     */
    public void m_36054_(ItemStack stack) {
        int max = stack.getItem().getMaxStackSize();
        for (ItemStack slot : f_35974_) {
            if (stack.getCount() == 0) {
                break;
            }
            if (!slot.m_41619_() && slot.isSameItemSameTags(stack) && slot.getCount() < max) {
                int moved = Math.min(max - slot.getCount(), stack.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && stack.getCount() > 0; i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                int moved = Math.min(max, stack.getCount());
                placed.setCount(moved);
                f_35974_.set(i, placed);
                stack.setCount(stack.getCount() - moved);
            }
        }
    }
}
