// Stand-in host: Minecraft's SkinManager (player skin textures), only the member Shel BattleCore calls. Textures
// are not loaded; every player gets a skin location named after them.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /** getInsecureSkinLocation */
    public ResourceLocation m_240306_(GameProfile profile) {
        return skinOf(profile);
    }

    public static ResourceLocation skinOf(GameProfile profile) {
        return ResourceLocation.fromNamespaceAndPath("minecraft",
                "skins/" + profile.getName().toLowerCase(Locale.ROOT));
    }
}
