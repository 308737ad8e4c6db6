// Stand-in host: Forge's ModList. The game adds the ids of the mods it runs (addLoaded) before loading the mod.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new HashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
