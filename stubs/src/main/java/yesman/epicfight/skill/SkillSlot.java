// Stand-in host: Epic Fight's skill slot type, only what Shel BattleCore calls.
package yesman.epicfight.skill;

import yesman.epicfight.api.utils.EnumManager;

/**
 * A place for one skill on a player. The slots are the constants of SkillSlots; ENUM_MANAGER finds
 * them by lowercased name ("guard") and lists them in their fixed order.
 */
public interface SkillSlot {
    EnumManager<SkillSlot> ENUM_MANAGER = new EnumManager<>(SkillSlots.values());

    /**
     * The category of skill this slot takes.
     */
    SkillCategory category();
}
