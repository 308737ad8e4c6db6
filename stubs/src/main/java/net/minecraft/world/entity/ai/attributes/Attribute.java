// Stand-in host: Minecraft's Attribute (a ranged one): a named number with a default and a range its value is
// kept in.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;
    private boolean syncable = true;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** getDescriptionId: the translation key of the attribute's name. */
    public String m_22087_() {
        return descriptionId;
    }

    public String getDescriptionId() {
        return m_22087_();
    }

    /** setSyncable: whether the server sends the attribute to clients (vanilla leaves a few unsent). */
    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public boolean isClientSyncable() {
        return syncable;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** Keeps a computed value within the attribute's range. */
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
