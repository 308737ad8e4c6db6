// Stand-in host: Forge's ForgeRegistries, holding the item and attribute registries filled with a handful of
// vanilla entries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Holds only the thirteen items and six attributes registered here, unlike Forge, whose registries
 * hold every vanilla and mod entry.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("items");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("attributes");

    static {
        item("air", Items.f_41852_);
        item("stone", Items.STONE);
        item("iron_sword", Items.IRON_SWORD);
        item("diamond_sword", Items.DIAMOND_SWORD);
        item("bow", Items.BOW);
        item("arrow", Items.ARROW);
        item("shield", Items.SHIELD);
        item("iron_helmet", Items.IRON_HELMET);
        item("iron_chestplate", Items.IRON_CHESTPLATE);
        item("iron_leggings", Items.IRON_LEGGINGS);
        item("iron_boots", Items.IRON_BOOTS);
        item("bread", Items.BREAD);
        item("golden_apple", Items.GOLDEN_APPLE);

        attribute("generic.max_health", Attributes.MAX_HEALTH);
        attribute("generic.attack_damage", Attributes.ATTACK_DAMAGE);
        attribute("generic.movement_speed", Attributes.MOVEMENT_SPEED);
        attribute("generic.armor", Attributes.ARMOR);
        attribute("generic.attack_speed", Attributes.ATTACK_SPEED);
        attribute("generic.knockback_resistance", Attributes.KNOCKBACK_RESISTANCE);
    }

    private static void item(String path, Item item) {
        ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
    }

    private static void attribute(String path, Attribute attribute) {
        ATTRIBUTES.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), attribute);
    }
}
