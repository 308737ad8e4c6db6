// Stand-in host: Forge's RegisterCapabilitiesEvent, posted by the game on the MOD bus at start-up.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/**
 * register(type) makes the capability for that type usable.
 */
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.lookup(type.getName()).markRegistered();
    }
}
