// Stand-in host: Forge's GenericEvent.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/**
 * An event for one generic type (AttachCapabilitiesEvent<Entity> is posted with Entity.class and reaches only
 * listeners declared for AttachCapabilitiesEvent<Entity>).
 */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
