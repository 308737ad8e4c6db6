// Stand-in host: Minecraft's ItemEntity, an item stack lying in the world (e.g. one a player threw).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        setPos(x, y, z);
    }

    /** getItem. */
    public ItemStack m_32055_() {
        return stack;
    }
}
