/*
 * Mod entry point: when the loader constructs it, the item registry is attached to the mod event
 * bus and the network packets are registered, so items and synced data work from startup.
 */
package net.evvavo.battlecore;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.evvavo.battlecore.item.BCItems;
import net.evvavo.battlecore.network.BCNetworkHandler;

import org.slf4j.Logger;

@Mod(ShelBattleCore.MOD_ID)
public class ShelBattleCore {
    public static final String MOD_ID = "shel_battlecore";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ShelBattleCore(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // The item register must join the mod event bus here during construction, or its items are
        // never added to the game's registries.
        BCItems.ITEMS.register(modEventBus);

        BCNetworkHandler.registerPackets();
    }

}
