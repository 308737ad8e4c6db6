// Stand-in host: Epic Fight's animation registry, only what Shel BattleCore calls.
package yesman.epicfight.api.animation;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimationManager {
    /**
     * A handle to a registered animation, by id.
     */
    public record AnimationAccessor<A extends StaticAnimation>(ResourceLocation id) {
    }
}
