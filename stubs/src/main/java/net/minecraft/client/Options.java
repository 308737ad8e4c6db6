// Stand-in host: Minecraft's Options (client settings and the vanilla key bindings), only the member Shel BattleCore
// calls. Its key bindings are made known to the client when it is created.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /** keyPlayerList: the player list key, Tab */
    public final KeyMapping f_92099_ = new KeyMapping("key.playerlist", InputConstants.Type.KEYSYM,
            InputConstants.KEY_TAB, "key.categories.multiplayer");

    public Options() {
        KeyMapping.register(f_92099_);
    }
}
