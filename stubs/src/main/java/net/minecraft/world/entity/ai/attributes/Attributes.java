// Stand-in host: Minecraft's Attributes, the vanilla attributes living entities have (registered in
// ForgeRegistries.ATTRIBUTES as minecraft:generic.*).
package net.minecraft.world.entity.ai.attributes;

/**
 * Declares six attributes only; Minecraft's own class also has others, such as armor toughness and
 * luck.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = generic("max_health", 20.0, 1.0, 1024.0);
    public static final Attribute ATTACK_DAMAGE = generic("attack_damage", 1.0, 0.0, 2048.0).setSyncable(false);
    public static final Attribute MOVEMENT_SPEED = generic("movement_speed", 0.1, 0.0, 1024.0);
    public static final Attribute ARMOR = generic("armor", 0.0, 0.0, 30.0);
    public static final Attribute ATTACK_SPEED = generic("attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute KNOCKBACK_RESISTANCE = generic("knockback_resistance", 0.0, 0.0, 1.0).setSyncable(false);

    private static Attribute generic(String name, double defaultValue, double min, double max) {
        return new Attribute("attribute.name.generic." + name, defaultValue, min, max);
    }
}
