// Stand-in host: Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY: the stack of nothing. */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    /** How attribute amounts are written in tooltips: at most two decimals. */
    public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT =
            new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** of: reads a stack written by serializeNBT; an unknown id gives EMPTY. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        String id = nbt.m_128461_("id");
        Item item = id.isEmpty() ? null : ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.contains("tag")) {
            stack.tag = nbt.m_128469_("tag").copy();
        }
        return stack;
    }

    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        nbt.m_128405_("Count", count);
        if (tag != null) {
            nbt.m_128365_("tag", tag.copy());
        }
        return nbt;
    }

    public Item getItem() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** isEmpty: air, or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.f_41852_ || count <= 0;
    }

    /** copy: a separate stack with its own copy of the tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** getTag: the stack's tag, or null when it has none. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** setTag. */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** getHoverName: the item's translated name. */
    public Component m_41786_() {
        return Component.m_237115_(getItem().getDescriptionId());
    }

    /** Whether both stacks hold the same item with equal tags, so they may merge. */
    public boolean isSameItemSameTags(ItemStack other) {
        return getItem() == other.getItem() && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public String toString() {
        if (m_41619_()) {
            return "empty";
        }
        return item + " x" + count + (tag == null ? "" : " " + tag);
    }
}
