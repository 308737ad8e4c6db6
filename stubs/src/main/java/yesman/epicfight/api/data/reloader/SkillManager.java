// Stand-in host: Epic Fight's skill registry, only what Shel BattleCore calls, holding a few skills of its own.
package yesman.epicfight.api.data.reloader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.Skill.Modifier;
import yesman.epicfight.skill.SkillCategory;

/**
 * The fixed skills, by registry id. Each category's skills fit the slot of that category
 * (see SkillSlots).
 */
public class SkillManager {
    private static final Map<String, Skill> SKILLS = new LinkedHashMap<>();

    static {
        EpicFightMod.requirePresent();
        add(new Skill("epicfight:guard", SkillCategory.GUARD, Skill.Resource.STAMINA, 2.0F,
                List.of(), List.of(2.0F)));
        add(new Skill("epicfight:parrying", SkillCategory.GUARD, Skill.Resource.STAMINA, 3.5F,
                List.of(), List.of()));
        add(new Skill("epicfight:roll", SkillCategory.DODGE, Skill.Resource.STAMINA, 4.0F,
                List.of(), List.of()));
        add(new Skill("epicfight:step", SkillCategory.DODGE, Skill.Resource.STAMINA, 3.0F,
                List.of(new Modifier("minecraft:generic.movement_speed", 0.1,
                        AttributeModifier.Operation.MULTIPLY_BASE)), List.of()));
        add(new Skill("epicfight:weapon_mastery", SkillCategory.WEAPON_PASSIVE, Skill.Resource.NONE, 0.0F,
                List.of(new Modifier("minecraft:generic.attack_speed", 0.2,
                        AttributeModifier.Operation.ADDITION)), List.of()));
        add(new Skill("epicfight:berserker", SkillCategory.IDENTITY, Skill.Resource.HEALTH, 0.0F,
                List.of(new Modifier("minecraft:generic.attack_damage", 2.0, AttributeModifier.Operation.ADDITION),
                        new Modifier("minecraft:generic.armor", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL)),
                List.of()));
        add(new Skill("epicfight:leap", SkillCategory.MOVER, Skill.Resource.COOLDOWN, 8.0F,
                List.of(), List.of(8.0F)));
    }

    private static void add(Skill skill) {
        SKILLS.put(skill.getRegistryName().toString(), skill);
    }

    /**
     * The skill with that registry id ("epicfight:guard"), or null for null or an unknown id.
     */
    public static Skill getSkill(String id) {
        if (id == null) {
            return null;
        }
        return SKILLS.get(id);
    }
}
