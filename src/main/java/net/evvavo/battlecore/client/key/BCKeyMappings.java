/*
 * Declares the single client key binding that opens the lobby menu. It registers the binding when
 * the mod event bus fires the key-mapping registration event, so it is listed under the mod's own
 * category.
 */
package net.evvavo.battlecore.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD, modid = "shel_battlecore")
public class BCKeyMappings {

    // 72 = H key
    public static final KeyMapping LOBBY_MENU = new KeyMapping("key.shel_battlecore.lobby_menu", InputConstants.Type.KEYSYM, 72,"key.categories.shel_battlecore");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event){
        // BCKeyHandler polls this same static instance, so the binding is registered and read
        // through one object.
        event.register(LOBBY_MENU);
    }

}
