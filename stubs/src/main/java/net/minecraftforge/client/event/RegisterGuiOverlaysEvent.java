// Stand-in host: Forge's RegisterGuiOverlaysEvent (posted on the mod bus so mods add HUD layers), only the member
// Shel BattleCore calls. Overlays go into the ForgeGui given to it.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final ForgeGui gui;

    public RegisterGuiOverlaysEvent(ForgeGui gui) {
        this.gui = gui;
    }

    /** Adds an overlay drawn above all others registered so far. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        if (gui.overlays.containsKey(id)) {
            throw new IllegalStateException("GUI overlay registered twice: " + id);
        }
        gui.overlays.put(id, overlay);
    }
}
