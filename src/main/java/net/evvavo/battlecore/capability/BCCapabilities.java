/*
 * Holds the shared handle for the per-player battle capability.
 */
package net.evvavo.battlecore.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class BCCapabilities {

    /**
     * The anonymous token carries the generic type from which CapabilityManager resolves this
     * handle.
     */
    public static final Capability<PlayerBattleCap> BATTLE_CAP = CapabilityManager.get(new CapabilityToken<>() {
    });

}
