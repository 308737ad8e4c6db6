// Stand-in host: Epic Fight's skill data of one player (a container per slot plus learned skills), only what Shel BattleCore calls.
package yesman.epicfight.world.capabilities.skill;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * One SkillContainer for every slot, and the skills the player has learned.
 */
public class PlayerSkills {
    private final Map<SkillSlot, SkillContainer> containers = new LinkedHashMap<>();
    private final Set<Skill> learnedSkills = new LinkedHashSet<>();

    public PlayerSkills(PlayerPatch<?> owner) {
        for (SkillSlot slot : SkillSlot.ENUM_MANAGER.universalValues()) {
            containers.put(slot, new SkillContainer(owner, slot));
        }
    }

    public SkillContainer getSkillContainerFor(SkillSlot slot) {
        return containers.get(slot);
    }

    public void addLearnedSkill(Skill skill) {
        learnedSkills.add(skill);
    }

    public Set<Skill> getLearnedSkills() {
        return Collections.unmodifiableSet(learnedSkills);
    }

    /**
     * Empties every container and forgets every learned skill. The flag says the call is made on
     * the logical server; the stand-in keeps no client copy, so both sides clear the same way.
     */
    public void clearContainersAndLearnedSkills(boolean isServerSide) {
        for (SkillContainer container : containers.values()) {
            container.removeSkill();
        }
        learnedSkills.clear();
    }

    /**
     * One line for the game's "player NAME": each slot's skill (or none), then the learned skills.
     */
    public String describe() {
        StringJoiner slots = new StringJoiner(", ", "skills: ", "");
        containers.forEach((slot, container) -> slots.add(slot.toString().toLowerCase()
                + "=" + (container.getSkill() == null ? "none" : container.getSkill())));
        StringJoiner learned = new StringJoiner(", ", "; learned: ", "").setEmptyValue("; learned: none");
        learnedSkills.forEach(skill -> learned.add(skill.toString()));
        return slots + learned.toString();
    }
}
