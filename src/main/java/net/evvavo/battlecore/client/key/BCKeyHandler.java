/*
 * Once per client tick, at the end phase and only while a local player exists, checks whether the
 * lobby key binding has fired and opens the battle screen. It opens on the room page when the
 * player's capability reports a room ID other than -1, and on the default page otherwise.
 */
package net.evvavo.battlecore.client.key;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.battlecore.capability.BCCapabilityHandler;
import net.evvavo.battlecore.client.screen.BattleMainScreen;

@Mod.EventBusSubscriber(value = Dist.CLIENT,bus = Mod.EventBusSubscriber.Bus.FORGE,modid = "shel_battlecore")
public class BCKeyHandler {

    @SubscribeEvent
    public static void onKeyInput(TickEvent.ClientTickEvent event){

        Minecraft mc = Minecraft.m_91087_();

        if(event.phase == TickEvent.Phase.END){
            if(mc.f_91074_ != null) {
                if(BCKeyMappings.LOBBY_MENU.m_90859_()) {
                    int id = BCCapabilityHandler.getPlayerRoomID(mc.f_91074_);
                    if(id != -1){
                        // Index 1 is the room page in BattleMainScreen's page list. That
                        // constructor also starts the tab underline sliding from the lobby tab to
                        // the room tab.
                        mc.m_91152_(new BattleMainScreen(1));
                    }
                    else{
                        mc.m_91152_(new BattleMainScreen());
                    }

                }
            }
        }
    }

}
