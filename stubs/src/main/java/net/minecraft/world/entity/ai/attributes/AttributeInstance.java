// Stand-in host: Minecraft's AttributeInstance: one entity's value of an attribute, a base value plus modifiers
// kept by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public Collection<AttributeModifier> getModifiers() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    /** hasModifier: whether a modifier with this modifier's UUID is applied. */
    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.getId());
    }

    /** addPermanentModifier: applies the modifier; a UUID can be applied only once. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.getId())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.getId(), modifier);
    }

    /** removeModifier: removes the modifier with this UUID, if any. */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /**
     * The base plus every ADDITION amount gives x; the value starts at x, each MULTIPLY_BASE adds x times its
     * amount, then each MULTIPLY_TOTAL multiplies the value by one plus its amount. The result is kept in the
     * attribute's range.
     */
    public double getValue() {
        double x = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.getOperation() == AttributeModifier.Operation.ADDITION) {
                x += modifier.getAmount();
            }
        }
        double value = x;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += x * modifier.getAmount();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0 + modifier.getAmount();
            }
        }
        return attribute.sanitizeValue(value);
    }
}
