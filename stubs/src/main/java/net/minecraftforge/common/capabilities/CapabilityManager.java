// Stand-in host: Forge's CapabilityManager.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

/**
 * One Capability object per type name, shared by get(token) (any time) and
 * RegisterCapabilitiesEvent.register(Class).
 */
public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return lookup(token.getType());
    }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> lookup(String name) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(name, unused -> new Capability<>());
    }
}
