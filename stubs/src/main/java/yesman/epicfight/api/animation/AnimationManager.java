// Stand-in host: Epic Fight's animation registry, only what Shel BattleCore calls.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimationManager {
    /**
     * A handle to a registered animation. Nothing is animated here, so it holds nothing.
     */
    public record AnimationAccessor<A extends StaticAnimation>() {
    }
}
