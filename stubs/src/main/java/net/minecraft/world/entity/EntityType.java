// Stand-in host: Minecraft's EntityType, the kind of an entity (only a marker here: nothing reads it).
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    /** armor_stand. */
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>();
    public static final EntityType<ItemEntity> ITEM = new EntityType<>();
    public static final EntityType<Player> PLAYER = new EntityType<>();
}
