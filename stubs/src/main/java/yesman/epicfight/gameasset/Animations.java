// Stand-in host: Epic Fight's built-in animations, only the one Shel BattleCore calls.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_HOLD_LONGSWORD =
            new AnimationManager.AnimationAccessor<>();
}
