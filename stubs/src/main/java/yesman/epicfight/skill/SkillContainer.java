// Stand-in host: Epic Fight's per-slot skill holder of a player, only the members Shel BattleCore calls.
package yesman.epicfight.skill;

import yesman.epicfight.network.server.SPChangeSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Holds the one skill (or none) a player has in one slot.
 */
public class SkillContainer {
    private final PlayerPatch<?> owner;
    private final SkillSlot slot;
    private Skill skill;

    public SkillContainer(PlayerPatch<?> owner, SkillSlot slot) {
        this.owner = owner;
        this.slot = slot;
    }

    /**
     * The skill in this slot, or null.
     */
    public Skill getSkill() {
        return skill;
    }

    /**
     * Puts the skill in this slot. Returns false and changes nothing when the skill is null, is of
     * another category than the slot takes, or is already in this slot.
     */
    public boolean setSkill(Skill skill) {
        if (skill == null || skill.getCategory() != slot.category() || skill == this.skill) {
            return false;
        }
        this.skill = skill;
        return true;
    }

    /**
     * Empties the slot.
     */
    public void removeSkill() {
        this.skill = null;
    }

    /**
     * Tells the owner's own client what this slot now holds.
     */
    public SPChangeSkill createSyncPacketToLocalPlayer() {
        return createSyncPacket(false);
    }

    /**
     * Tells the clients of players tracking the owner what this slot now holds.
     */
    public SPChangeSkill createSyncPacketToRemotePlayer() {
        return createSyncPacket(true);
    }

    private SPChangeSkill createSyncPacket(boolean remote) {
        String skillId = skill == null ? "" : skill.getRegistryName().toString();
        return new SPChangeSkill(owner.getOriginal().getId(), slot.toString().toLowerCase(), skillId, remote);
    }
}
