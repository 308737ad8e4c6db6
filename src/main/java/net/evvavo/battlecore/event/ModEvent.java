/*
 * Mod-bus setup that initializes the game mode manager during common setup and registers the
 * PlayerBattleCap capability type.
 */
package net.evvavo.battlecore.event;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.evvavo.battlecore.capability.PlayerBattleCap;
import net.evvavo.battlecore.system.mode.GameModManager;

@Mod.EventBusSubscriber(modid = "shel_battlecore",bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEvent {
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event){
        GameModManager.getInstance().init();
    }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event){
        event.register(PlayerBattleCap.class);
    }
}
