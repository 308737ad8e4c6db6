// Stand-in host: Epic Fight's per-player data ("patch"), only the members Shel BattleCore calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.skill.PlayerSkills;

/**
 * What Epic Fight adds to one player; in the stand-in that is its skills. Combat mode and
 * animations only matter to rendering, which the stand-in does not do. Made by
 * EpicFightCapabilities the first time a player is asked for.
 */
public class PlayerPatch<T extends Player> {
    private final T original;
    private final PlayerSkills skills;

    public PlayerPatch(T original) {
        this.original = original;
        this.skills = new PlayerSkills(this);
    }

    public T getOriginal() {
        return original;
    }

    public PlayerSkills getSkillCapability() {
        return skills;
    }

    /**
     * Switches the player to Epic Fight's combat mode, synced when the flag is true. Plain: nothing
     * in the stand-in depends on the mode.
     */
    public void toEpicFightMode(boolean synchronize) {
    }

    /**
     * The stand-in gives no item its own Epic Fight behaviour, so every hand holds CapabilityItem.EMPTY.
     */
    public CapabilityItem getAdvancedHoldingItemCapability(InteractionHand hand) {
        return CapabilityItem.EMPTY;
    }

    /**
     * Starts an animation. Plain: nothing is animated or drawn.
     */
    public void playAnimation(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation,
                              float transitionTime) {
    }
}
