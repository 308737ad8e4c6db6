// Stand-in host: Epic Fight's animation type, only what Shel BattleCore calls.
package yesman.epicfight.api.animation.types;

/**
 * An animation. The stand-in does not animate, so it holds nothing.
 */
public class StaticAnimation {
}
