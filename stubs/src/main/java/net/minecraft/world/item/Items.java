// Stand-in host: Minecraft's Items, a handful of vanilla items (registered in ForgeRegistries.ITEMS).
package net.minecraft.world.item;

public final class Items {
    /** air: the item of an empty stack. */
    public static final Item f_41852_ = new Item(64);
    public static final Item STONE = new Item(64);
    public static final Item IRON_SWORD = new Item(1);
    public static final Item DIAMOND_SWORD = new Item(1);
    public static final Item BOW = new Item(1);
    public static final Item ARROW = new Item(64);
    public static final Item SHIELD = new Item(1);
    public static final Item IRON_HELMET = new Item(1);
    public static final Item IRON_CHESTPLATE = new Item(1);
    public static final Item IRON_LEGGINGS = new Item(1);
    public static final Item IRON_BOOTS = new Item(1);
    public static final Item BREAD = new Item(64);
    public static final Item GOLDEN_APPLE = new Item(64);
}
