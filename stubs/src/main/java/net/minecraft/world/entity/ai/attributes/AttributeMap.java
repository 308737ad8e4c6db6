// Stand-in host: Minecraft's AttributeMap, the attribute instances one living entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    /** A map with an instance, at its default value, for each of these attributes. */
    public AttributeMap(Collection<Attribute> attributes) {
        for (Attribute attribute : attributes) {
            instances.put(attribute, new AttributeInstance(attribute));
        }
    }

    /** The instance for this attribute, or null when the entity does not have it. */
    @Nullable
    public AttributeInstance getInstance(Attribute attribute) {
        return instances.get(attribute);
    }

    /** Every instance the entity has. */
    public Collection<AttributeInstance> getInstances() {
        return Collections.unmodifiableCollection(instances.values());
    }

    /** getSyncableAttributes: the instances of attributes sent to clients. */
    public Collection<AttributeInstance> m_22170_() {
        return instances.values().stream().filter(i -> i.getAttribute().isClientSyncable()).toList();
    }
}
