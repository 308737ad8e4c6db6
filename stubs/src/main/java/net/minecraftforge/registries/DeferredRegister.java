// Stand-in host: Forge's DeferredRegister, a mod's list of entries for one registry, hooked to the mod event bus.
// Shel BattleCore registers no entries, so only creating it and hooking it up exist.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final String modid;
    private boolean registered;

    private DeferredRegister(String modid) {
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(modid);
    }

    /** Hooks this register to the mod bus; a register can be hooked up only once. */
    public void register(IEventBus bus) {
        if (registered) {
            throw new IllegalStateException("DeferredRegister for " + modid + " was already registered");
        }
        registered = true;
    }
}
