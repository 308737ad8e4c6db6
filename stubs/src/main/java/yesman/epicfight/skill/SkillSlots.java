// Stand-in host: Epic Fight's fixed set of skill slots, only what Shel BattleCore calls.
package yesman.epicfight.skill;

import yesman.epicfight.main.EpicFightMod;

/**
 * The slots in their fixed order. Data packs name a slot by its lowercased name, e.g. "guard".
 */
public enum SkillSlots implements SkillSlot {
    GUARD(SkillCategory.GUARD),
    DODGE(SkillCategory.DODGE),
    WEAPON_PASSIVE(SkillCategory.WEAPON_PASSIVE),
    IDENTITY(SkillCategory.IDENTITY),
    MOVER(SkillCategory.MOVER);

    private final SkillCategory category;

    static {
        EpicFightMod.requirePresent();
    }

    SkillSlots(SkillCategory category) {
        this.category = category;
    }

    @Override
    public SkillCategory category() {
        return category;
    }
}
