// Stand-in host: Minecraft's CombatTracker: remembers what last hurt a living entity, to word its death message.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final LivingEntity mob;
    @Nullable
    private DamageSource lastSource;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void recordDamage(DamageSource source) {
        this.lastSource = source;
    }

    /** getDeathMessage: "NAME was slain by KILLER" when the last damage had an attacker, else "NAME died". */
    public Component m_19293_() {
        String name = mob.m_5446_().getString();
        Entity killer = lastSource == null ? null : lastSource.m_7639_();
        if (killer != null && killer != mob) {
            return Component.m_237113_(name + " was slain by " + killer.m_5446_().getString());
        }
        return Component.m_237113_(name + " died");
    }
}
