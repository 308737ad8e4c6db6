// Stand-in host: Epic Fight's access to entity patches, only what Shel BattleCore calls.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Finds the patch of a player. While Epic Fight is enabled every player has one, made the first
 * time it is asked for: a ServerPlayerPatch for a ServerPlayer, a PlayerPatch for any other player.
 * A respawned player is a new object and so starts with a new, empty patch. Other entities have
 * none; while Epic Fight is off this class cannot be used at all.
 */
public class EpicFightCapabilities {
    private static final Map<Entity, PlayerPatch<?>> PATCHES = new WeakHashMap<>();

    static {
        EpicFightMod.requirePresent();
    }

    private static PlayerPatch<?> patchOf(Entity entity) {
        if (!(entity instanceof Player player)) {
            return null;
        }
        return PATCHES.computeIfAbsent(entity, e -> player instanceof ServerPlayer serverPlayer
                ? new ServerPlayerPatch(serverPlayer)
                : new PlayerPatch<>(player));
    }

    /**
     * The entity's patch if it has one of that type, else null.
     */
    public static <T extends PlayerPatch<?>> T getEntityPatch(Entity entity, Class<T> type) {
        PlayerPatch<?> patch = patchOf(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    /**
     * The same as getEntityPatch, as an Optional.
     */
    public static <T extends PlayerPatch<?>> Optional<T> getUnparameterizedEntityPatch(Entity entity, Class<T> type) {
        return Optional.ofNullable(getEntityPatch(entity, type));
    }

    /**
     * The player's patch, or null.
     */
    public static PlayerPatch<?> getPlayerPatch(Player player) {
        return patchOf(player);
    }
}
