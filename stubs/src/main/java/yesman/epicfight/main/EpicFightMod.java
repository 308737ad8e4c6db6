// Stand-in host: the Epic Fight mod's on/off switch. The game calls EpicFightMod.enable() when started with --epicfight.
package yesman.epicfight.main;

import net.minecraftforge.fml.ModList;

/**
 * Epic Fight is present only after enable(): then ModList.get().isLoaded("epicfight") is true and
 * EpicFightCapabilities gives players patches. Call it before the mod is loaded.
 */
public class EpicFightMod {
    public static final String MODID = "epicfight";

    private static boolean enabled;

    public static void enable() {
        enabled = true;
        ModList.get().addLoaded(MODID);
    }

    /**
     * Without Epic Fight its classes are not there: the entry classes call this when first used, so
     * any use of Epic Fight while it is absent fails as it would in Forge.
     */
    public static void requirePresent() {
        if (!enabled) {
            throw new NoClassDefFoundError("Epic Fight is not loaded");
        }
    }
}
