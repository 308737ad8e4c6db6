// Stand-in host: Minecraft's DamageSource: the entity responsible for some damage, if any.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity entity;

    public DamageSource(@Nullable Entity entity) {
        this.entity = entity;
    }

    /** getEntity: the entity responsible (the attacker), or null. */
    @Nullable
    public Entity m_7639_() {
        return entity;
    }
}
