// Stand-in host: Forge's DeferredRegister, a mod's list of entries for one registry, hooked to the mod event bus.
// Shel BattleCore registers no entries, so creating it and hooking it up do nothing.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>();
    }

    /** Hooks this register to the mod bus. */
    public void register(IEventBus bus) {
    }
}
