// Stand-in host: Minecraft's LivingEntity: health and max health (the max_health attribute), attributes,
// equipment slots (only a player keeps its own), body and head rotation, and being hurt and dying (LivingDeathEvent on the Forge bus).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    /** yBodyRot. */
    public float f_20883_;
    /** yHeadRot. */
    public float f_20885_;
    /** yHeadRotO: the head rotation of the previous tick. */
    public float f_20886_;
    private AttributeMap attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private float health;
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
        this.health = m_21233_();
    }

    /** getAttributes: every registered attribute, at its default, made on first use. */
    public AttributeMap m_21204_() {
        if (attributes == null) {
            attributes = new AttributeMap(ForgeRegistries.ATTRIBUTES.getValues());
        }
        return attributes;
    }

    /** getAttribute: this entity's instance of the attribute, or null when it does not have it. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return m_21204_().getInstance(attribute);
    }

    /** getHealth: never above the current max health. */
    public float m_21223_() {
        return Math.min(health, m_21233_());
    }

    /** setHealth: kept between 0 and the max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth: the value of the max_health attribute. */
    public float m_21233_() {
        return (float) m_21051_(Attributes.MAX_HEALTH).getValue();
    }

    public boolean isDeadOrDying() {
        return m_21223_() <= 0.0F;
    }

    /** getCombatTracker. */
    public CombatTracker m_21231_() {
        return combatTracker;
    }

    /**
     * hurt: lowers health by the amount. At 0 the entity dies: LivingDeathEvent is posted on the Forge bus, and
     * unless a handler cancels it, die runs. Nothing is done when the entity is already dead, is a spectator, or
     * there is no damage.
     */
    public void m_6469_(DamageSource source, float amount) {
        if (dead || m_5833_() || amount <= 0.0F || isDeadOrDying()) {
            return;
        }
        combatTracker.recordDamage(source);
        m_21153_(m_21223_() - amount);
        if (isDeadOrDying()) {
            LivingDeathEvent event = new LivingDeathEvent(this, source);
            MinecraftForge.EVENT_BUS.post(event);
            if (!event.isCanceled()) {
                dead = true;
                die(source);
            }
        }
    }

    /** What happens once a death was not cancelled; a plain entity just stays dead. */
    protected void die(DamageSource source) {
    }

    /** removeAllEffects: nothing in this world gives effects, so there are none to remove. */
    public void m_21219_() {
    }

    /** hasLineOfSight: there are no blocks, so any entity in the same level is in sight. */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_();
    }

    /** setItemSlot: only a player keeps its equipment (Player); nothing reads another entity's. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }
}
