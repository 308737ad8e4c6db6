// Stand-in host: Minecraft's AttributeModifier: an amount applied to an attribute by one of three operations,
// identified by its UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    /** How the amount is applied; see AttributeInstance.getValue. */
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }

    private final UUID id;
    private final double amount;
    private final Operation operation;

    /** The name is only a label, read by nothing here. */
    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() {
        return id;
    }

    /** getAmount. */
    public double m_22218_() {
        return amount;
    }

    public double getAmount() {
        return m_22218_();
    }

    /** getOperation. */
    public Operation m_22217_() {
        return operation;
    }

    public Operation getOperation() {
        return m_22217_();
    }
}
