// Stand-in host: Epic Fight's patch of a server-side player, only what Shel BattleCore calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

/**
 * The patch every ServerPlayer gets.
 */
public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }
}
