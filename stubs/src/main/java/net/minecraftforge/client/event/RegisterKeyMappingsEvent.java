// Stand-in host: Forge's RegisterKeyMappingsEvent (posted on the mod bus so mods add key bindings), only the member
// Shel BattleCore calls. A registered mapping becomes known to the client, so its key can be pressed.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
