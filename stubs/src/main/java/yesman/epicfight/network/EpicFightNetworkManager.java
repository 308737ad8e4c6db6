// Stand-in host: Epic Fight's packet sender, only what Shel BattleCore calls; it records what is sent instead of sending.
package yesman.epicfight.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import yesman.epicfight.main.EpicFightMod;

/**
 * The stand-in has no Epic Fight client to sync, so each send is only kept in SENT, in order.
 */
public class EpicFightNetworkManager {
    /**
     * One send: the packet, the entity it was about, and whether it went to that player
     * (toTrackers false) or to every player tracking that entity (toTrackers true).
     */
    public record Sent(Object packet, Entity target, boolean toTrackers) {
    }

    public static final List<Sent> SENT = new ArrayList<>();

    static {
        EpicFightMod.requirePresent();
    }

    public static void sendToPlayer(Object packet, ServerPlayer player) {
        SENT.add(new Sent(packet, player, false));
    }

    public static void sendToAllPlayerTrackingThisEntity(Object packet, Entity entity) {
        SENT.add(new Sent(packet, entity, true));
    }
}
