// Stand-in host: Minecraft's DamageSource: what hurt an entity, and the entity responsible, if any.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable
    private final Entity entity;

    public DamageSource(String msgId, @Nullable Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    /** getEntity: the entity responsible (the attacker), or null. */
    @Nullable
    public Entity m_7639_() {
        return entity;
    }
}
