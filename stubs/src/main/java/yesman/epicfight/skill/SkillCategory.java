// Stand-in host: Epic Fight's skill categories, only what Shel BattleCore calls.
package yesman.epicfight.skill;

/**
 * A skill's kind. Each slot takes skills of one category. Learnable skills are also kept in the
 * player's set of learned skills when assigned.
 */
public enum SkillCategory {
    GUARD(true),
    DODGE(true),
    WEAPON_PASSIVE(false),
    IDENTITY(true),
    MOVER(true);

    private final boolean learnable;

    SkillCategory(boolean learnable) {
        this.learnable = learnable;
    }

    public boolean learnable() {
        return learnable;
    }
}
