// Stand-in host: Forge's Capability.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/**
 * A kind of attached data (CapabilityManager keeps one per type name). Until its type is registered
 * (RegisterCapabilitiesEvent) it is not usable and lookups with it find nothing.
 */
public final class Capability<T> {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    void markRegistered() {
        registered = true;
    }

    /** inst when toCheck is this (registered) capability, otherwise empty. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck && registered ? inst.cast() : LazyOptional.empty();
    }
}
