// Stand-in host: Forge's FMLCommonSetupEvent, posted once on the MOD bus at start-up.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
