// Stand-in host: Epic Fight's per-item combat data, only what Shel BattleCore calls.
package yesman.epicfight.world.capabilities.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * How an item changes the holder's motions. EMPTY, the only one in the stand-in, changes none.
 */
public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem();

    /**
     * The animation to play for each motion while the item is held in that hand; empty for EMPTY.
     */
    public Map<LivingMotions, AnimationManager.AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier(
            PlayerPatch<?> playerPatch, InteractionHand hand) {
        return Map.of();
    }
}
