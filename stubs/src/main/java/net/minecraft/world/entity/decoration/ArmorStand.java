// Stand-in host: Minecraft's ArmorStand, a living entity that only wears equipment (used as a preview model).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    /** setShowArms: nothing is drawn, so it is not kept. */
    public void m_31675_(boolean showArms) {
    }
}
