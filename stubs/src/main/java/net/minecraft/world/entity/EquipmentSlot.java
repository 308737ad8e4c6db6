// Stand-in host: Minecraft's EquipmentSlot, the hand and armour slots of a living entity.
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD;

    /** The lowercase name, e.g. "mainhand". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** byName: the slot with this lowercase name; throws IllegalArgumentException for any other name. */
    public static EquipmentSlot m_20747_(String name) {
        for (EquipmentSlot slot : values()) {
            if (slot.getName().equals(name)) {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }
}
