// Stand-in host: Epic Fight's living motions, only what Shel BattleCore calls.
package yesman.epicfight.api.animation;

/**
 * A state of a living entity that has its own animation.
 */
public enum LivingMotions {
    IDLE
}
