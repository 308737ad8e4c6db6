// Stand-in host: Minecraft's Item, a kind of item; its id comes from ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The translation key of the item's name, e.g. "item.minecraft.iron_sword". */
    public String getDescriptionId() {
        return "item." + this.toString().replace(':', '.');
    }

    /** The item's id; every item here is registered. */
    @Override
    public String toString() {
        return ForgeRegistries.ITEMS.getKey(this).toString();
    }
}
